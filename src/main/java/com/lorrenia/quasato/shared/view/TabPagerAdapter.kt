package com.lorrenia.quasato.shared.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** A tab pager over given pages, each titled by the title at its index. */
class TabPagerAdapter(
    private val fragments: List<Fragment>,
    private val titles: Array<String>,
    fm: FragmentManager,
    behavior: Int,
) : BaseFragmentPagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
