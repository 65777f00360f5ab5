package com.lorrenia.livelib.rank

import com.lorrenia.quasato.online.bean.PartyRankingList

/**
 * What a rank row asks its page (BaseLiveRankFragment) to do: open a user, follow or unfollow them.
 * The row adapters name it MatchGameViewModel (first place) and RankItemListener (the other rows), the Lego rows
 * k00.AnalyticsTracker,
 * with their own names for the two steps.
 */
interface RankListener {
    fun onUserClick(item: PartyRankingList.RankUserBean)
    fun onFollowToggle(item: PartyRankingList.RankUserBean)

    fun onItemClick(item: PartyRankingList.RankUserBean) = onUserClick(item)
    fun onAvatarClick(item: PartyRankingList.RankUserBean) = onUserClick(item)
    fun onFollowUser(item: PartyRankingList.RankUserBean) = onFollowToggle(item)
    fun onFollowClick(item: PartyRankingList.RankUserBean) = onFollowToggle(item)
}

typealias MatchGameViewModel = RankListener
typealias RankItemListener = RankListener
