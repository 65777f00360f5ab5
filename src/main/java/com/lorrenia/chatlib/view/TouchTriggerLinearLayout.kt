/*
 * LinearLayout exposing a TriggerListener type and a setter for it, with touch interception left
 * to LinearLayout.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchTriggerLinearLayout(context: Context, attr: AttributeSet?) :
    LinearLayout(context, attr) {
    fun setTouchTriggerListener(listener: TriggerListener) {

    }
    /**
     * Returns LinearLayout's own decision, so child views receive touches as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    interface TriggerListener {

    }
}
