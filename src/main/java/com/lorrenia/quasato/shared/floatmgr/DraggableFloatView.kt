/*
 * Hosts a floating window's content in a FrameLayout that, when movable, lets the user drag the
 * window by rewriting the x and y of its WindowManager layout params. onInterceptTouchEvent
 * watches each gesture from its down event and takes it over from the children once the finger
 * passes the touch slop. onTouchEvent then moves the window by the finger's raw offset from that
 * down point. When dockable, lifting or cancelling clamps the window inside the screen minus bound
 * and snaps it to the nearer side edge.
 */
package com.lorrenia.quasato.shared.floatmgr

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import kotlin.math.hypot

open class DraggableFloatView(
    context: Context,
    protected val wm: WindowManager,
    protected val movable: Boolean,
    protected val dockable: Boolean
) : FrameLayout(context, null) {
    protected val viewConfig = ViewConfiguration.get(context)
    /**
     * Window x and y at the start of the gesture; onTouchEvent adds the finger's offset to these.
     */
    protected val initial = Point()
    protected val capture = PointF()
    protected var dragging = false
    /**
     * Insets kept from each screen edge when docking: left and right apply to x, top and bottom to
     * y. An empty Rect lets the window touch the edges.
     */
    protected val bound = Rect()

    /**
     * Casts without checking, so it throws unless the params were set as
     * WindowManager.LayoutParams, as FloatWindowManager.attachView does before the view is added.
     */
    override fun getLayoutParams(): WindowManager.LayoutParams {
        return super.getLayoutParams() as WindowManager.LayoutParams
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (movable.not()) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start is recorded here because, once a gesture is intercepted partway
                // through, onTouchEvent never receives this down event and relies on these values.
                dragging = false
                initial.set(layoutParams.x, layoutParams.y)
                capture.set(event.rawX, event.rawY)
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    return true
                }
                // Compares the distance from the down point with the platform slop, so taps and
                // small jitters still reach the children. Returning true from here on sends the
                // rest of the gesture to onTouchEvent.
                if (hypot((event.rawX - capture.x).toDouble(), (event.rawY - capture.y).toDouble()).toFloat() > viewConfig.scaledTouchSlop)
                    dragging = true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (movable.not()) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initial.set(layoutParams.x, layoutParams.y)
                capture.set(event.rawX, event.rawY)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: the window starts at x 100 and the finger goes down at raw x 500; when
                // the finger is at 560, x becomes 160.
                layoutParams.x = (event.rawX - capture.x + initial.x).toInt()
                layoutParams.y = (event.rawY - capture.y + initial.y).toInt()
                wm.updateViewLayout(this, layoutParams)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (dockable) {
                    if (layoutParams.x < bound.left) {
                        layoutParams.x = bound.left
                    } else if (layoutParams.x > ScreenUtils2.getScreenWidth() - width - bound.right) {
                        layoutParams.x = ScreenUtils2.getScreenWidth() - width - bound.right
                    }
                    if (layoutParams.y < bound.top) {
                        layoutParams.y = bound.top
                    } else if (layoutParams.y > ScreenUtils2.getScreenHeight() - height - bound.bottom) {
                        layoutParams.y = ScreenUtils2.getScreenHeight() - height - bound.bottom
                    }

                    val leftDistance = layoutParams.x
                    val rightDistance =
                        ScreenUtils2.getScreenWidth() - layoutParams.x - width - bound.right

                    // Snaps the window to the nearer side; on a tie, the left branch wins because
                    // it is checked first. Example: screen width 1080, width 200 and a zero bound
                    // with x 300 give left 300 and right 580, so the window moves to x 0.
                    when (minOf(leftDistance, rightDistance)) {
                        leftDistance -> {
                            layoutParams.x = bound.left
                        }
                        rightDistance -> {
                            layoutParams.x = ScreenUtils2.getScreenWidth() - width - bound.right
                        }
                    }
                    wm.updateViewLayout(this, layoutParams)
                }
            }
        }
        return true
    }
}
