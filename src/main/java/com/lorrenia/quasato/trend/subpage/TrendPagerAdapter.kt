package com.lorrenia.quasato.trend.subpage

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.mixfeed.fragment.MusicSquareFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

/**
 * The trend page's tabs: one page per TrendTabCategory, chosen by the tab's id (1 follow,
 * 4 billboard) or else its key (`mixedflow` the mix feed, MusicSquareFragment, which reads its tab from `trend_tabs`). Tab ids are the categories' tabId numbers (-1 when not a number).
 */
class TrendPagerAdapter(fm: FragmentManager, var initPosition: Int = 0) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var tabList: List<TrendTabCategory> = emptyList()
        private set

    private val pages = HashMap<Int, Fragment>()

    fun setTabs(tabs: List<TrendTabCategory>) {
        tabList = ArrayList(tabs)
        pages.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabList.size

    override fun getItem(position: Int): Fragment {
        val tab = tabList[position]
        return when (idOf(tab)) {
            1 -> TrendFollowFragment.newInstance(tab)
            4 -> TrendBillboardFragment.newInstance(tab)
            else -> when (tab.key) {
                "follow" -> TrendFollowFragment.newInstance(tab)
                "popular" -> TrendPopularFragment.newInstance(tab)
                "square" -> TrendSquareFragment.newInstance(tab, tab.url)
                "nearby" -> TrendNearByFragment.newInstance(tab)
                "explore" -> TrendExploreFragment.newInstance(tab)
                "family" -> TrendFamilyFragment.newInstance(tab)
                "moment" -> TrendMomentFragment.newInstance(tab)
                "mixedflow" -> MusicSquareFragment().apply { arguments = bundleOf("trend_tabs" to tab) }
                else -> TrendTabDetailFragment.newInstance(tab)
            }
        }
    }

    override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        pages[position] = fragment
        return fragment
    }

    override fun destroyItem(container: android.view.ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = tabList.getOrNull(position)?.name

    /** The page shown at this position, once the pager has made it. */
    fun fragmentAt(position: Int): Fragment? = pages[position]

    fun tabIdAt(position: Int): Int? = tabList.getOrNull(position)?.let { idOf(it) }

    fun tabNameAt(position: Int): String? = tabList.getOrNull(position)?.name

    fun positionOfTabOrNull(tabId: Int): Int? = tabList.indexOfFirst { idOf(it) == tabId }.takeIf { it >= 0 }

    /** The position of the tab with this id, else the first tab's. */
    fun positionOfTab(tabId: Int): Int = positionOfTabOrNull(tabId) ?: 0

    /** The billboard tab's title, when there is a billboard tab. */
    val pageTitle: String?
        get() = tabList.firstOrNull { idOf(it) == 4 }?.let { it.title ?: it.name }

    companion object {
        private fun idOf(tab: TrendTabCategory): Int = tab.tabId?.toIntOrNull() ?: -1

        fun positionOf(tabs: List<TrendTabCategory>, tabId: Int): Int =
            tabs.indexOfFirst { idOf(it) == tabId }.coerceAtLeast(0)

        /** The tabs shown when the server gives none: following and popular. */
        fun createTabList(): List<TrendTabCategory> = listOf(
            tab(1, "follow", ResourceUtils.getString(R.string.trend_tab_follow)),
            tab(2, "popular", ResourceUtils.getString(R.string.trend_tab_popular)),
        )

        private fun tab(id: Int, key: String, name: String) = TrendTabCategory().apply {
            this.tabId = id.toString()
            this.id = id.toString()
            this.key = key
            this.name = name
            this.index = id
        }
    }
}
