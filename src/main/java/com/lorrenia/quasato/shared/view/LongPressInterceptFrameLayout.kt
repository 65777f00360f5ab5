/*
 * Detects a long press shortly before the system long-press timeout, notifies the listener and
 * cancels the current touch. On ACTION_DOWN it posts longPressRunnable on the nearest
 * LongPressInterceptRootLayout ancestor, found in onAttachedToWindow, or on itself if there is
 * none. It also hands the runnable to that root so the root can drop it too. Moving past touch
 * slop, or any action other than down and move, removes the pending runnable. Interception can be
 * decided by an optional listener.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

class LongPressInterceptFrameLayout : MaxWidthFrameLayout {
    private var rootLayout: LongPressInterceptRootLayout? = null
    private var interceptTouchListener: OnInterceptTouchListener? = null


    /**
     * The synthetic ACTION_CANCEL at 0,0 is dispatched through this view, so children end the
     * gesture as cancelled instead of seeing a click.
     */
    private fun cancelTouch(v: LongPressInterceptFrameLayout) {
        interceptTouchListener?.onLongPressCancel(v)
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        v.dispatchTouchEvent(event)
    }

    private var downX: Int = 0
    private var downY: Int = 0
    private var moved: Boolean = false
    private var allowChildClick: Boolean = true

    private var longPressRunnable: Runnable = Runnable {
        cancelTouch(this@LongPressInterceptFrameLayout)
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()
        when(e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                moved = false

                (rootLayout ?: this).postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong() - 10)
                // The root sees every event before this view, so it can remove the runnable on
                // movement or release as well.
                rootLayout?.runnable = longPressRunnable

            }
            MotionEvent.ACTION_MOVE -> {
                // moved latches, so only the first crossing of the slop cancels; later moves do
                // nothing until the next DOWN.
                if (!moved) {
                    if ((Math.abs(downX - x) > ViewConfiguration.get(context).scaledTouchSlop
                                    || Math.abs(downY - y) > ViewConfiguration.get(context).scaledTouchSlop)) {
                        moved = true
                        rootLayout?.runnable = null
                        (rootLayout ?: this).removeCallbacks(longPressRunnable)
                    }
                }
            }
            else -> {
                (rootLayout ?: this).removeCallbacks(longPressRunnable)
                rootLayout?.runnable = null
            }
        }

        return super.dispatchTouchEvent(e)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Walks up through ViewGroup parents and takes the first matching root; if none is found,
        // rootLayout keeps its previous value.
        var p: View? = parent as? ViewGroup
        while (p != null) {
            if (p is LongPressInterceptRootLayout) {
                rootLayout = p
                return
            }
            p = p.parent as? ViewGroup
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the root's queue is cleared here; a runnable posted on this view itself is not
        // removed by this block.
        rootLayout?.apply {
            removeCallbacks(longPressRunnable)
            runnable = null
        }

    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A non-null answer from the listener decides; null falls back to the FrameLayout default.
        // When child clicks are disallowed, this view never intercepts.
        if (allowChildClick) {
            return interceptTouchListener?.onInterceptTouch(ev) ?: super.onInterceptTouchEvent(ev)
        } else return false
    }

    fun setAllowChildClick(allow: Boolean) {
        allowChildClick = allow
    }

    fun setOnInterceptTouchListener(listener: OnInterceptTouchListener) {
        this.interceptTouchListener = listener
    }

    interface OnInterceptTouchListener {
        /**
         * Return null to defer to the default interception.
         */
        fun onInterceptTouch(ev: MotionEvent): Boolean?

        fun onLongPressCancel(v: View)
    }
}
