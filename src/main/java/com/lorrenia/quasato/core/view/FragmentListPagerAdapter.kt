/*
 * Pages a fixed, nullable fragment list: a null list shows no pages, while a null FragmentManager
 * throws at construction.
 */
package com.lorrenia.quasato.core.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentListPagerAdapter(fm: FragmentManager?, private val fragments: List<Fragment>?) : TabPagerAdapter(fm!!, 1) {

    override fun getCount(): Int {
        return fragments?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
