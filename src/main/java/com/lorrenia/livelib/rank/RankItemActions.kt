package com.lorrenia.livelib.rank

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.user.UserManager

/**
 * How a rank row shows a user's score, the label beside it (what the rank counts: gifts sent or
 * received) and the follow button. The rows of each version call these steps under their own names
 * (RankViewBinder's bindScoreViews, bindRankLabel, bindRankText; the Lego rows' RankActions and RankRowActions:
 * updateScoreView, updateSendTipTv, followState), which hand on to these.
 */
interface RankItemActions {

    /** The user's score in the ranking; the icon beside it stays as its layout draws it. */
    fun bindRankInfo(icon: ImageView, scoreView: TextView, bean: PartyRankingList.RankUserBean, rankType: String, scoreType: Int) {
        scoreView.text = StringUtils.formatNumber(bean.score.toString())
    }

    /** "Sent" for a rank of what users send (ContributeRankPagerAdapter.SEND), else "Received". */
    fun bindTitle(label: TextView, rankType: String) {
        label.setText(if (rankType == "send") R.string.live_rank_sent else R.string.live_rank_received)
    }

    /** Follow shows for a user the current user doesn't follow yet, and not for the current user. */
    fun bindUserAction(button: TextView, bean: PartyRankingList.RankUserBean, rankType: String) {
        val user = bean.userInfo
        button.setText(R.string.follow)
        button.visibility = if (user == null || user.isFollowed || UserManager.isMe(user.userID)) View.GONE else View.VISIBLE
    }

    fun bindScoreViews(icon: ImageView, scoreView: TextView, bean: PartyRankingList.RankUserBean, rankType: String, scoreType: Int) =
        bindRankInfo(icon, scoreView, bean, rankType, scoreType)

    fun bindRankLabel(label: TextView, rankType: String) = bindTitle(label, rankType)

    fun bindRankText(button: TextView, bean: PartyRankingList.RankUserBean, rankType: String) = bindUserAction(button, bean, rankType)

    fun updateScoreView(icon: ImageView, scoreView: TextView, bean: PartyRankingList.RankUserBean, rankType: String, scoreType: Int) =
        bindRankInfo(icon, scoreView, bean, rankType, scoreType)

    fun updateSendTipTv(label: TextView, rankType: String) = bindTitle(label, rankType)

    fun followState(button: TextView, bean: PartyRankingList.RankUserBean, rankType: String) = bindUserAction(button, bean, rankType)
}

typealias RankViewBinder = RankItemActions
