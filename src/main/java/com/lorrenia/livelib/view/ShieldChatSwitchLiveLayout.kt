/*
 * Lets subclasses keep the parent from intercepting touches inside a shielded area. On down, the
 * parent is blocked if the point is shielded. On the first move, the layout decides once more:
 * horizontal drags free the parent, and other drags reuse the shield test at the current point. Up
 * and cancel always free the parent, and every event is still dispatched to children normally.
 */
package com.lorrenia.livelib.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import kotlin.math.abs

/**
 * 屏蔽点击区域
 */
open class ShieldChatSwitchLiveLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var downX = 0f
    private var downY = 0f
    /**
     * True once the first move has made its single decision; reset on down, up and cancel.
     */
    private var intercepting = false

    /**
     * 排除屏蔽区域
     */
    open fun isTouchShielded(point: PointF): Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                intercepting = false
                val shieldedX = isTouchShielded(PointF(ev.x, ev.y))
                parent.requestDisallowInterceptTouchEvent(shieldedX)
            }
            MotionEvent.ACTION_MOVE -> {
                val shieldedX = isTouchShielded(PointF(ev.x, ev.y))
                // Deltas are measured from the down point. For example, a down at (100,100) and a
                // move to (130,110) give 30 > 10, which counts as horizontal.
                val deltaX = abs(ev.x - downX)
                val deltaY = abs(ev.y - downY)
                if (!intercepting) {
                    if (deltaX > deltaY) {
                        //横向
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(shieldedX)
                    }
                    intercepting = true
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                intercepting = false
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                intercepting = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
