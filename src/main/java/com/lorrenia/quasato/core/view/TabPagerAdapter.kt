package com.lorrenia.quasato.core.view

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The tabs' page adapter. With a primary index, the pager's first pages do not become primary
 * (resumed) before that page has been: the page a screen opens on is the first one to resume.
 */
abstract class TabPagerAdapter @JvmOverloads constructor(
    fm: FragmentManager,
    behavior: Int = BEHAVIOR_SET_USER_VISIBLE_HINT,
    private var primaryIndex: Int = 0,
) : FragmentPagerAdapter(fm, behavior) {

    private var primaryReached = primaryIndex <= 0

    /** The page the screen opens on, when it is known only after the adapter is made; set before the pager takes the adapter. */
    fun setDefaultPosition(position: Int) {
        primaryIndex = position
        primaryReached = position <= 0
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        if (!primaryReached) {
            if (position != primaryIndex) return
            primaryReached = true
        }
        super.setPrimaryItem(container, position, item)
    }
}
