package com.lorrenia.quasato.trend.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls itself slowly once started (a card's ticker of news), going back to its
 * first row at the end; it stops when taken off the window.
 */
class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var scrolling = false

    private val step = object : Runnable {
        override fun run() {
            if (!scrolling) return
            if (canScrollVertically(1) || canScrollHorizontally(1)) {
                val vertical = layoutManager?.canScrollVertically() != false
                if (vertical) scrollBy(0, STEP_PX) else scrollBy(STEP_PX, 0)
            } else {
                scrollToPosition(0)
            }
            postDelayed(this, STEP_DELAY_MS)
        }
    }

    fun startScroll() {
        if (scrolling) return
        scrolling = true
        postDelayed(step, STEP_DELAY_MS)
    }

    /** Stops the automatic scroll as well as any scroll in progress. */
    override fun stopScroll() {
        scrolling = false
        removeCallbacks(step)
        super.stopScroll()
    }

    override fun onDetachedFromWindow() {
        stopScroll()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val STEP_PX = 2
        private const val STEP_DELAY_MS = 30L
    }
}
