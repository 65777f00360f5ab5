/*
 * Lets a floating panel be dragged across the screen by touch and reports drag start, each move,
 * the drop and taps through a MovementCallback. Touches are consumed always, but are acted on only
 * after setDragEnable(true). A drag starts once the finger moves beyond the system touch slop. The
 * view's x and y follow the finger from where the view was at touch down, clamped so that the view
 * stays within the screen width and height. On release, a short and nearly still touch is reported
 * as a click and any other release as a move end.
 */
package com.lorrenia.livelib.newroom.anchor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

import com.lorrenia.quasato.core.toolkit.ScreenUtils

import display.PublishViewModel

import kotlin.math.abs

import movement.MovementCallback

class MovementLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val tag = "MovementLayout"
    private var downRawX = 0f
    private var downRawY = 0f
    private var downTime = 0L
    private var dragEnabled = false
    /**
     * In milliseconds: an up within 150 ms of the down and within touch slop on both axes counts
     * as a click.
     */
    private val clickTimeout = 150 // 点击计时
    private var dragging = false
    private val startOffset = Point()
    private val touchDownPoint = PointF()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var callback: MovementCallback? = null
    /**
     * Screen size is read on first use during a move and then kept for the life of the view.
     */
    private val screenWidthLazy = lazy { computeScreenWidth() }
    private val screenHeightLazy = lazy { computeScreenHeight(context) }

    private fun recordDownEvent(event: MotionEvent) {
        downRawX = event.rawX
        downRawY = event.rawY
        downTime = System.currentTimeMillis()
    }

    private fun isClickEvent(event: MotionEvent): Boolean {
        return (System.currentTimeMillis() - downTime < clickTimeout
                && abs(event.rawX - downRawX) < touchSlop
                && abs(event.rawY - downRawY) < touchSlop)
    }

    companion object {
        private fun computeScreenWidth(): Int {
            return ScreenUtils.getScreenWidth()
        }

        private fun computeScreenHeight(context: Context): Int {
            return PublishViewModel.getScreenHeight(context)
        }
    }

    private val screenWidth: Int
        get() = screenWidthLazy.value

    private val screenHeight: Int
        get() = screenHeightLazy.value

    override fun onDetachedFromWindow() {
        callback = null
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true while disabled still consumes the touch, so it does not pass to views
        // underneath.
        if (!dragEnabled) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Saves the view's position at touch down, so each move applies the finger's delta
                // to this start point.
                startOffset.set(x.toInt(), y.toInt())
                touchDownPoint.set(event.rawX, event.rawY)
                recordDownEvent(event)
                // Asks the parent not to intercept, so a scrolling parent cannot take over the
                // gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragging && (abs(event.rawX - touchDownPoint.x) > touchSlop || abs(event.rawY - touchDownPoint.y) > touchSlop)) {
                    dragging = true
                    callback?.onDragStart()
                }
                // For example, with the view at x=100, the finger moving from rawX 300 to 350,
                // width 200 and screen 1080, the target is 150 and is kept, while a target of 900
                // would clamp to 880.
                var moveToX = event.rawX - touchDownPoint.x + startOffset.x
                moveToX = when {
                    moveToX.toInt() < 0 -> 0f
                    moveToX.toInt() + width > screenWidth -> screenWidth.toFloat() - width
                    else -> moveToX
                }
                x = moveToX.toFloat()

                var moveToY = event.rawY - touchDownPoint.y + startOffset.y
                moveToY = when {
                    moveToY.toInt() < 0 -> 0f
                    moveToY.toInt() + height > screenHeight -> screenHeight.toFloat() - height
                    else -> moveToY
                }
                y = moveToY
                callback?.onMove(moveToX, moveToY)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Resetting dragging lets the next gesture fire onDragStart again; ACTION_CANCEL
                // is handled the same as an up.
                dragging = false
                if (isClickEvent(event)) {
                    callback?.onClick()
                } else {
                    callback?.onMoveEnd(x, y)
                }
            }
        }
        return true
    }

    fun setDragEnable(enable: Boolean) {
        this.dragEnabled = enable
    }

    fun setMovementCallback(callback: MovementCallback) {
        this.callback = callback
    }

}
