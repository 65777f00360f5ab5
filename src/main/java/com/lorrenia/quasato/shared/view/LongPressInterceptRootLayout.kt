/*
 * A RelativeLayout that hosts a pending long-press Runnable posted by a descendant
 * LongPressInterceptFrameLayout. It records its own down position. On the first move past touch
 * slop, or on any action other than down or move, it removes and forgets that runnable. It then
 * always passes the event on to its children.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout

class LongPressInterceptRootLayout : RelativeLayout {

    /**
     * Set and cleared by LongPressInterceptFrameLayout; because the runnable is posted on this
     * view, removeCallbacks here cancels it.
     */
    internal var runnable: Runnable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var downX: Int = 0
    private var downY: Int = 0
    private var moved: Boolean = false

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()
        when(e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!moved) {
                    if ((Math.abs(downX - x) > ViewConfiguration.get(context).scaledTouchSlop
                                    || Math.abs(downY - y) > ViewConfiguration.get(context).scaledTouchSlop)) {
                        // moved stays true until the next DOWN, so the removal happens only once
                        // per gesture.
                        moved = true
                        removeCallbacks(runnable)
                        runnable = null
                    }
                }
            }
            else -> {
                removeCallbacks(runnable)
                runnable = null
            }
        }

        // Tracking never consumes the event, so children receive it whatever happened above.
        return super.dispatchTouchEvent(e)
    }
}
