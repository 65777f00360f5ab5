package com.lorrenia.quasato.trend.subpage

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

/**
 * A pager over trend tab categories: one page per category, titled by its name. Subclasses build
 * each page in getItem and record it in fragments, so the screen can reach the page at a position.
 */
abstract class TrendTabPagerAdapter(fm: FragmentManager, primaryIndex: Int = 0) :
    TabPagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, primaryIndex) {

    var tabCategories: List<TrendTabCategory>? = null
        private set

    protected val fragments = SparseArray<Fragment>()

    fun setTabs(tabs: List<TrendTabCategory>?) {
        tabCategories = tabs
        notifyDataSetChanged()
    }

    fun getFragment(position: Int): Fragment? = fragments.get(position)

    fun getFragmentAt(position: Int): Fragment? = getFragment(position)

    override fun getCount(): Int = tabCategories?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? =
        tabCategories?.getOrNull(position)?.let { it.name ?: it.title }
}
