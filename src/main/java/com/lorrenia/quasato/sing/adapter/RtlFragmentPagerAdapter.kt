/*
 * Serves a fixed fragment list to a pager, reversing the index order when the layout is
 * right-to-left so the first fragment sits at the visual start.
 */
package com.lorrenia.quasato.sing.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter

/**
 * 处理RTL视图上基于index布局问题的适配器
 */
class RtlFragmentPagerAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>) : TabPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return if (ResourceUtils.isRtl()) {
            // Direction is checked on each call; with three fragments in RTL, position 0 returns
            // index 2 and position 2 returns index 0.
            fragmentList[fragmentList.size - position - 1]
        } else {
            fragmentList[position]
        }
    }
}
