/*
 * Supplies pager pages for ranking entries. Each page shows an entry's rankName and the profile
 * images of its first three ranking records. Tapping a page logs a tracker click and opens that
 * entry's rankingDeepLink. The page count follows rankList and is zero when the list is null.
 */
package com.lorrenia.ktvlib.square.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.square.PartySquareRankContainerEntry
import analytics.AnalyticsTracker
import pager.PartyPagerAdapter

class PartySquareRankAdapter(private var item: PartySquareRankContainerEntry) : PartyPagerAdapter() {

    override fun getCount(): Int {
        return item.rankList?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, container: ViewGroup?): View {
        val view = LayoutInflater.from(container?.context).inflate(R.layout.party_square_rank_page, container, false)
        val list = item.rankList
        // The position is taken modulo the list size, so with three entries position 4 shows entry
        // 1; getOrNull leaves the text null if the entry is missing.
        view.findViewById<TextView>(R.id.ts).text = list?.getOrNull(position % list.size)?.rankName

        // 设置头像
        view.findViewById<AvatarView>(R.id.J).loadAvatar(list?.getOrNull(position % list.size)?.ktvRankingData?.getOrNull(0)?.profileImage)
        // Indices 0, 1 and 2 of ktvRankingData feed the three avatars; with fewer records, the
        // remaining avatars receive a null image.
        view.findViewById<AvatarView>(R.id.H).loadAvatar(list?.getOrNull(position % list.size)?.ktvRankingData?.getOrNull(1)?.profileImage)
        view.findViewById<AvatarView>(R.id.I).loadAvatar(list?.getOrNull(position % list.size)?.ktvRankingData?.getOrNull(2)?.profileImage)
        // 点击事件
        view.setOnClickListener { onRankItemClick(view, list, position, it) }
        return view
    }

    private fun onRankItemClick(
        view: View,
        list: List<PartySquareRankContainerEntry.RankItemBean>?,
        position: Int,
        v: View?
    ) {
        logRankingClick()
        val context = view.context
        // Uses the same modulo index as getView, so the deeplink belongs to the tapped page; a
        // missing entry passes null to the router.
        val to = list?.getOrNull(position % list.size)?.rankingDeepLink
        DeeplinkRouter.open(context, to)
    }

    /**
     * The page and element names are fixed here rather than taken from a constructor argument.
     */
    private fun logRankingClick() {
        AnalyticsTracker.instance().logClick(
            "party_square_recommend",
            "party_home_ranking",
            "",
            null
        )
    }
}
