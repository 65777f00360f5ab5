/*
 * Pages a fixed list of fragments through a tab pager, taking count and positions straight from
 * that list, and resumes only the current page's fragment.
 */
package com.lorrenia.quasato.sing.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.quasato.core.view.TabPagerAdapter

class FragmentsPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : TabPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
