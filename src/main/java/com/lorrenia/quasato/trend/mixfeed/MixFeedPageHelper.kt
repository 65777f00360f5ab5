package com.lorrenia.quasato.trend.mixfeed

import androidx.viewpager2.widget.ViewPager2

/**
 * Follows the mix feed pager's scrolling for its page ([Listener]): a drag stops the page's timed tasks;
 * when the pager comes to rest the page is told it settled; while a drag moves towards a card, that card
 * is preloaded (the next one when going down, the previous one going up).
 */
class MixFeedPageHelper {
    private var listener: Listener? = null
    private var state = ViewPager2.SCROLL_STATE_IDLE
    private var lastPosition = -1
    private var preloadedDirection = 0

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun onPageScrollStateChanged(state: Int) {
        this.state = state
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                preloadedDirection = 0
                listener?.stopAutoTasks()
            }
            ViewPager2.SCROLL_STATE_IDLE -> listener?.onPageSettled()
        }
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (state != ViewPager2.SCROLL_STATE_DRAGGING || positionOffsetPixels == 0) return
        // While dragging, position is the page above the gap: the current page when moving down, the one before it moving up.
        val direction = if (position >= lastPosition) 1 else -1
        if (direction == preloadedDirection) return
        preloadedDirection = direction
        if (direction > 0) listener?.preloadNext() else listener?.preloadPrevious()
    }

    fun onPageSelected(position: Int) {
        lastPosition = position
    }

    /** The mix feed page the helper works for. */
    interface Listener {
        /** The pager came to rest; true when it rests on a card not settled on before. */
        fun onPageSettled(): Boolean

        fun preloadNext()

        fun preloadPrevious()

        /** Stops the page's timed refresh and scroll; true when the current card was not settled on yet. */
        fun stopAutoTasks(): Boolean
    }
}
