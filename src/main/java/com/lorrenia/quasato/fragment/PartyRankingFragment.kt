/*
 * Shows a paged ranking screen with three tabs when AppConfig.isTopRoomsEnabled() is true and two
 * when it is false. The pager, its adapter and the tab strip are wired once, on the first
 * onVisible call, and an optional "currentIndex" argument picks the opening page. RankPagerAdapter
 * reads the same flag to choose page fragments, titles and count. The tab listener logs
 * tabKeys[position], so tabKeys, the title arrays and the getItem positions must stay in the same
 * order.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import c50.RankTabModel
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.online.fragment.rank.PartyHomeRankTopGiftersFragment
import com.lorrenia.quasato.online.fragment.rank.PartyHomeRankTopStarsFragment
import ll.AppConfig
import app.session.UserManager
import vx.AnalyticsTracker

class PartyRankingFragment : BaseUshowFragment() {

    private var adapter: RankPagerAdapter? = null
    private val mPager: ViewPager by bindView(R.id.pager)
    private val mTabView: SlidingTabLayout by bindView(R.id.tab_layout)

    /**
     * Built once when the fragment is constructed. Entries line up by index with the adapter
     * pages: with top rooms enabled, tab 1 logs "ranking:topstars".
     */
    private val tabKeys = if (AppConfig.isTopRoomsEnabled()) {
        listOf("ranking:toproooms", "ranking:topstars", "ranking:gifters")
    } else {
        listOf("ranking:topstars", "ranking:gifters")
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // The null check limits setup to one run per fragment instance. It runs on the first
        // onVisible call, whether visible is true or false.
        if (adapter == null) {
            adapter = RankPagerAdapter(childFragmentManager)
            mPager.adapter = adapter
            // Attached after the adapter is set, so the tab strip can take its titles and count
            // from the pager's adapter.
            mTabView.setViewPager(mPager)
            // Bundle.getInt gives 0 when the key is absent, and the result is null only when there
            // are no arguments.
            val currentIndex = arguments?.getInt("currentIndex")
            // Out-of-range indexes are ignored. For example, index 2 with top rooms disabled
            // (count 2) leaves the pager on page 0.
            if (currentIndex != null && currentIndex < (mPager.adapter?.count ?: 0)) {
                mPager.currentItem = currentIndex
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_party_ranking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTabView.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The position comes from the tab strip and is used directly as an index into
                // tabKeys.
                AnalyticsTracker.getInstance().recordEvent(tabKeys[position], null)
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    companion object {
        fun newInstance(): Fragment {
            return PartyRankingFragment()
        }
    }

    class RankPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm, 1) {
        companion object

        /**
         * Lazy, so RankTabModel is only built when a page that needs it is requested.
         */
        private val tabModel by lazy { RankTabModel() }

        /**
         * Titles are resolved once, when the adapter is constructed. The order matches the getItem
         * positions for each mode.
         */
        private val titlesWithRooms = arrayOf(
            ResourceUtils.getString(R.string.party_tab_rank_top_rooms),
            ResourceUtils.getString(R.string.party_tab_rank_top_stars),
            ResourceUtils.getString(R.string.party_tab_rank_top_gifters)
        )
        private val titlesWithoutRooms = arrayOf(
            ResourceUtils.getString(R.string.party_tab_rank_top_stars),
            ResourceUtils.getString(R.string.party_tab_rank_top_gifters)
        )

        /**
         * Each call builds a new fragment, passing the current user id to the stars and gifters
         * pages. With top rooms enabled: 1 gives stars, 2 gives gifters, and 0 or anything else
         * gives tabModel.createFragment(). With it disabled: 1 gives gifters, and 0 or anything
         * else gives stars.
         */
        override fun getItem(position: Int): Fragment {
            return if (AppConfig.isTopRoomsEnabled()) {
                when (position) {
                    1 -> {
                        PartyHomeRankTopStarsFragment.newInstance(UserManager.getCurrentUserId())
                    }
                    2 -> {
                        PartyHomeRankTopGiftersFragment.newInstance(UserManager.getCurrentUserId())
                    }
                    0 -> tabModel.createFragment()
                    else -> {
                        tabModel.createFragment()
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        PartyHomeRankTopStarsFragment.newInstance(UserManager.getCurrentUserId())
                    }
                    1 -> {
                        PartyHomeRankTopGiftersFragment.newInstance(UserManager.getCurrentUserId())
                    }
                    else -> {
                        PartyHomeRankTopStarsFragment.newInstance(UserManager.getCurrentUserId())
                    }
                }
            }
        }

        /**
         * The position is used as an array index, so it must stay below getCount() for the current
         * flag value.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (AppConfig.isTopRoomsEnabled()) {
                titlesWithRooms[position]
            } else {
                titlesWithoutRooms[position]
            }
        }


        override fun getCount(): Int {
            return if (AppConfig.isTopRoomsEnabled()) {
                3
            } else {
                2
            }
        }
    }
}
