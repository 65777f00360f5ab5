package com.lorrenia.quasato.general.view.loopviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.general.view.NoScrollViewPager

/**
 * A pager whose paging can be switched off (the capture page's waiting pager) and that opens a
 * looping adapter (one that counts far more pages than it holds) in its middle, so it pages both ways.
 */
open class LoopViewPager(context: Context, attrs: AttributeSet? = null) : NoScrollViewPager(context, attrs) {

    fun setPagingEnabled(enabled: Boolean) {
        setScroll(enabled)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        val count = adapter?.count ?: 0
        if (count >= LOOP_COUNT) setCurrentItem(count / 2, false)
    }

    companion object {
        /** The page count from which an adapter counts as looping. */
        const val LOOP_COUNT = 10000
    }
}
