/*
 * A NestedScrollView that can be locked entirely or made to ignore horizontally dominant drags.
 * With scrolling disabled, it swallows move events and declines all touches. With
 * verticalScrollOnlyDisabled, horizontal moves are not intercepted or handled here. Either flag
 * also blocks programmatic scrollTo and fling.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class LockableNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    private var scrollEnabled = true
    private var verticalScrollOnlyDisabled = false

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun setVerticalScrollOnlyDisabled(disabled: Boolean) {
        verticalScrollOnlyDisabled = disabled
    }

    /**
     * Measures only across this event's batched history, from the oldest sample to the current
     * point, not from ACTION_DOWN. For example, a dx of 12 against a dy of 5 counts as horizontal.
     * With no history both deltas are zero, so the result is false.
     */
    private fun isHorizontalSwipe(ev: MotionEvent): Boolean {
        val startX = if(ev.historySize > 0) ev.getHistoricalX(0) else ev.x
        val startY = if(ev.historySize > 0) ev.getHistoricalY(0) else ev.y
        val deltaX = ev.x - startX
        val deltaY = ev.y - startY

        return abs(deltaX) > abs(deltaY)
    }

    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled && !verticalScrollOnlyDisabled) {
            super.scrollTo(x, y)
        }
    }

    override fun fling(velocityY: Int) {
        if (scrollEnabled && !verticalScrollOnlyDisabled) {
            super.fling(velocityY)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // A consumed MOVE never reaches children, while DOWN and UP still pass through, so taps
        // inside keep working when locked.
        if (!scrollEnabled && ev.action == MotionEvent.ACTION_MOVE) {
            return true
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        // Not intercepting a horizontal move leaves that gesture with the child that is already
        // receiving it.
        if (verticalScrollOnlyDisabled && ev.action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        if (verticalScrollOnlyDisabled && ev.action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return false
        }
        return super.onTouchEvent(ev)
    }
}
