/*
 * A pager that stops forward swipes once the current page is within two of the end. While that
 * holds, dispatchTouchEvent records where a touch began and swallows move events that travel
 * forward past an 86dp threshold. On release the pager still gets the up event, then jumps back to
 * the starting page and posts the reset action 300 ms later. Forward means leftward in LTR and
 * rightward in RTL.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager

class CelebrityViewPager(context: Context, attrs: AttributeSet?) : CompatibleRtlViewPager(context, attrs) {
    /**
     * Page at the last ACTION_DOWN inside the guarded range; a blocked ACTION_UP returns here.
     */
    private var startItem = currentItem
    private var touchStartX = 0f
    /**
     * Threshold in px for 86dp.
     */
    private val swipeThreshold = ResourceUtils.dpToPx(86)
    /**
     * Set through setResetAction; posted after each blocked swipe.
     */
    private var resetAction: Runnable? = null

    private val pageChangeListener = PageListener(this)

    init {
        addPageListener()
    }

    private fun addPageListener() {
        addOnPageChangeListener(pageChangeListener)
    }

    // Near the last pages, a forward swipe beyond the threshold is blocked: the pager returns
    // to the page where the touch started and the reset action runs after a short delay.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        adapter?.let {
            // Guarded when two or fewer pages remain: with count 10, pages 8 and 9 qualify but
            // page 7 does not.
            if (it.count - currentItem <= 2) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartX = ev.x
                        startItem = currentItem
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (ResourceUtils.isRtl()) {
                            // In RTL a forward swipe moves the finger right, so ev.x grows past
                            // touchStartX.
                            if (touchStartX < ev.x && Math.abs(touchStartX - ev.x) > swipeThreshold) {
                                // Returning true without calling super hides the move from the
                                // pager, so it does not scroll.
                                return true
                            }
                        } else {
                            if (touchStartX > ev.x && touchStartX - ev.x > swipeThreshold) {
                                return true
                            }
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (ResourceUtils.isRtl()) {
                            if (touchStartX < ev.x && Math.abs(touchStartX - ev.x) > swipeThreshold) {
                                // The up event still goes to the pager so it ends its drag state
                                // before the jump back.
                                super.dispatchTouchEvent(ev)
                                setCurrentItem(startItem)
                                postDelayed(resetAction, 300)
                                return true
                            }
                        } else {
                            if (touchStartX > ev.x && touchStartX - ev.x > swipeThreshold) {
                                super.dispatchTouchEvent(ev)
                                setCurrentItem(startItem)
                                postDelayed(resetAction, 300)
                                return true
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setResetAction(action: Runnable) {
        resetAction = action
    }
}
