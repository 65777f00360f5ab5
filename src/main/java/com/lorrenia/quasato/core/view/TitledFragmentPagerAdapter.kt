/*
 * Pages a fixed fragment list with titles matched by index, so titles needs at least as many
 * entries as fragments.
 */
package com.lorrenia.quasato.core.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TitledFragmentPagerAdapter(private val fragments: List<Fragment>,
                                 private val titles: Array<String>,
                                 fm: FragmentManager,
                                 primaryIndex: Int = 0) : TabPagerAdapter(fm, 1, primaryIndex) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    /**
     * POSITION_NONE marks every page as gone on notifyDataSetChanged, so the pager rebuilds all
     * pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE  // 每次刷新列表都重新创建Fragment
    }
}
