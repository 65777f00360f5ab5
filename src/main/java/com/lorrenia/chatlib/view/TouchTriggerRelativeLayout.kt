/*
 * EnhancedRelativeLayout exposing a TriggerListener type and a setter for it, with touch
 * interception left to the superclass.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout

class TouchTriggerRelativeLayout(context: Context, attr: AttributeSet?) :
    EnhancedRelativeLayout(context, attr) {
    fun setTouchTriggerListener(listener: TriggerListener) {

    }
    /**
     * Delegates to EnhancedRelativeLayout, so whether children get touches depends on it alone.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    interface TriggerListener {

    }
}
