package com.lorrenia.quasato.shared.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A FragmentPagerAdapter whose pages come from [createFragment] (or an overridden getItem);
 * [firstPrimaryLoadPos] is the page the pager opens on.
 */
abstract class BaseFragmentPagerAdapter @JvmOverloads constructor(
    fm: FragmentManager,
    behavior: Int,
    val firstPrimaryLoadPos: Int = 0,
) : FragmentPagerAdapter(fm, behavior) {

    open fun createFragment(position: Int): Fragment =
        throw UnsupportedOperationException("no page at $position")

    override fun getItem(position: Int): Fragment = createFragment(position)
}
