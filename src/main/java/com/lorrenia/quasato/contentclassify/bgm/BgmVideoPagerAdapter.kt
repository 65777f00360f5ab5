/*
 * Pager adapter that creates one BgmVideoSubFragment per tab category and records it by position
 * in the inherited fragments map.
 */
package com.lorrenia.quasato.contentclassify.bgm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.trend.subpage.TrendTabPagerAdapter

class BgmVideoPagerAdapter(fm: FragmentManager, primaryIndex: Int = 0) :
    TrendTabPagerAdapter(fm, primaryIndex) {

    private var fragmentManager = fm
    private var primaryIndex = primaryIndex

    override fun getItem(position: Int): Fragment {
        // A null category list, or a null entry in it, gives the fragment a null category.
        val sub = BgmVideoSubFragment.newInstance(tabCategories?.get(position))
        fragments.put(position, sub)
        return sub
    }
}
