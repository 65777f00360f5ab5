/*
 * Extends FrameLayout to report whether a touch is in progress to an optional listener for each
 * dispatched event, before children or the layout handle it. DOWN and MOVE report true, and UP and
 * CANCEL report false. Other actions, such as a second finger going down, report nothing.
 */
package com.lorrenia.quasato.general.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchListenLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var touchChangeListener : OnTouchChangeListener? = null



    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchChangeListener?.onTouchingChanged(true)
            }
            MotionEvent.ACTION_UP -> {
                touchChangeListener?.onTouchingChanged(false)
            }
            MotionEvent.ACTION_MOVE -> {
                // Repeats true on every move event, so the listener can receive many identical
                // calls per gesture.
                touchChangeListener?.onTouchingChanged(true)
            }
            MotionEvent.ACTION_CANCEL-> {
                touchChangeListener?.onTouchingChanged(false)
            }
        }

        // Observing the event never changes how it is dispatched or what is returned.
        return super.dispatchTouchEvent(ev)
    }

    interface OnTouchChangeListener {
        fun onTouchingChanged(touching: Boolean)
    }
}
