/*
 * RecyclerView that reports the touch events passing through its interception step to one
 * registered TriggerListener, without changing whether the list intercepts them.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TouchTriggerRecyclerView(context: Context, attr: AttributeSet?) :
    RecyclerView(context, attr) {

    interface TriggerListener {
        fun onTouchTriggered(ev: MotionEvent)
    }

    /**
     * Holds at most one listener; each call to setTouchTriggerListener replaces the previous one.
     */
    private var triggerListener: TriggerListener? = null
    fun setTouchTriggerListener(listener: TriggerListener) {
        triggerListener = listener
    }

    /**
     * Runs as events head toward children, so the listener also sees touches that start on list
     * items; the return value is still RecyclerView's own.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (triggerListener != null) {
            triggerListener?.onTouchTriggered(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
    }
}
