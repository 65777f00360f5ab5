/*
 * Records, as events pass through dispatchTouchEvent, whether a finger lift happened while the
 * scrolled flag was off. Outside code sets that flag with setScroll and clears the record with
 * setClick. Every event is still passed on to the normal dispatch.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class SingLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var clicked = false
    private var scrolled = false
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Latches once a finger is lifted while not scrolling
        if (clicked == false) {
            clicked = ev.action == MotionEvent.ACTION_UP && !scrolled
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setClick(click: Boolean) {
        clicked = click
    }

    fun setScroll(scroll: Boolean) {
        scrolled = scroll
    }

}
