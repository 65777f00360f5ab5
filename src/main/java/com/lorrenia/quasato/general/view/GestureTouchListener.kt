/*
 * Feeds a view's touch events into a GestureDetector and forwards every gesture callback to a
 * DirectionalGestureListener, adding direction-aware scroll, fling and touch-end callbacks. Each
 * scroll or fling is first offered to the listener's plain onScroll or onFling, and only when that
 * returns false and a start event exists is the directional variant called. The scroll direction
 * is fixed on the first unconsumed scroll of a gesture and reused until ACTION_UP or ACTION_CANCEL
 * resets it. onDown keeps a copy of the down event so onDirectionalTouchEnd can pair it with the
 * final event.
 */
package com.lorrenia.quasato.general.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2

/**
 * 这是一个具有扩展手势识别能力的OnTouchListener
 * 参见 [DirectionalGestureListener]
 */
class GestureTouchListener(
    private val context: Context,
    private val listener: DirectionalGestureListener,
    isLongpressEnabled: Boolean = false
) : View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    companion object

    /**
     * 扩展了手势识别的监听器
     */
    interface DirectionalGestureListener : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        /**
         * 当滑动手势被识别为方向一致的手势的时候会调用这个方法
         * @param dir 滑动的方向，有四个可能的值：1（向右）、2（向左）、4（向下）、8（向上）
         * @param e1 The first down motion event that started the scrolling.
         * @param e2 The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         * call to onScroll. This is NOT the distance between {@code e1}
         * and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         * call to onScroll. This is NOT the distance between {@code e1}
         * and {@code e2}.
         */
        fun onDirectionalScroll(dir: Int, e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Returning false reports the scroll as not consumed, which becomes the detector's
            // result for that event.
            return false
        }

        /**
         * 当onFling没有消费甩动手势的时候会调用这个方法
         * @param dir 甩动的方向，取值同[onDirectionalScroll]，速度不足时为0
         */
        fun onDirectionalFling(dir: Int, e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        /**
         * 当手指离开屏幕的时候响应，每一个从按压开始到抬起都返回e1为down的motion event
         */
        fun onDirectionalTouchEnd(e1: MotionEvent, e2: MotionEvent) {
            // do nothing
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            return false
        }

        override fun onDoubleTapEvent(event: MotionEvent): Boolean {
            return false
        }

        override fun onDown(event: MotionEvent): Boolean {
            // The default returns true because a touch listener that returns false on ACTION_DOWN
            // stops receiving the rest of the gesture, so no scroll, fling or up event would
            // arrive.
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onLongPress(event: MotionEvent) {
            // do nothing
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onShowPress(event: MotionEvent) {
            // do nothing
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            return false
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * 扩展了手势识别的静默实现
     */
    open class SimpleDirectionalGestureListener : DirectionalGestureListener

    /**
     * Built with this object as the listener, so the detector's callbacks arrive here first and
     * are relayed to listener.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, this)

    /**
     * Zero means no direction has been chosen yet for the current gesture; otherwise it holds 1,
     * 2, 4 or 8.
     */
    private var scrollDirection = 0

    /**
     * Set in onDown and read in onTouch when the finger lifts or the gesture is cancelled.
     */
    private lateinit var downEvent: MotionEvent

    /**
     * A fling counts only if either axis reaches 250; below that the result is 0. For example
     * velocityX 100 and velocityY 300 still qualify. The direction comes from the angle between
     * the start and end positions, not from the velocity vector.
     */
    private fun resolveFlingDirection(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Int {
        val xVelocity = abs(velocityX)
        val yVelocity = abs(velocityY)
        val isFling = xVelocity >= 250f || yVelocity >= 250f
        if (!isFling) return 0
        val degree = calculateAngle(e1.x, e1.y, e2.x, e2.y)
        // 8 向上，1 向右，4 向下，2 向左
        return when {
            // Boundaries overlap, and the first matching branch wins: exactly 45 or 135 is up,
            // exactly 315 is right and exactly 225 is down; everything strictly between 135 and
            // 225 falls to left.
            degree in 45.0..135.0 -> 8
            degree in 0.0..45.0 || degree in 315.0..360.0 -> 1
            degree in 225.0..315.0 -> 4
            else -> 2
        }
    }

    /**
     * 计算按照笛卡尔坐标系(右方为0度上方为90度左方为180度下方为270度)两点间的角度
     */
    private fun calculateAngle(x: Float, y: Float, mx: Float, my: Float): Double {
        // Screen y grows downward, so y - my flips it to Cartesian form. atan2 yields (-π, π];
        // adding π, converting to degrees, adding 180 and taking modulo 360 gives [0, 360). Moving
        // right gives atan2(0, +) = 0 → 180 → 360 % 360 = 0; moving up gives π/2 → 270 → 450 % 360
        // = 90. Identical points give 0, which resolves to right.
        return ((atan2(y - my, mx - x) + Math.PI) * 180 / Math.PI + 180) % 360
    }

    init {
        // Long-press detection is off unless the constructor argument enables it.
        gestureDetector.setIsLongpressEnabled(isLongpressEnabled)
        // Routes double-tap and confirmed single-tap callbacks to this object, which relays them
        // to listener.
        gestureDetector.setOnDoubleTapListener(this)
    }

    override fun onDown(event: MotionEvent): Boolean {
        // A copy is kept because the framework may reuse the dispatched event object once dispatch
        // ends.
        downEvent = MotionEvent.obtain(event)
        return listener.onDown(event)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        var result = listener.onFling(e1, e2, velocityX, velocityY)
        // e1 is nullable in the detector's signature; with no start event the directional fling is
        // skipped and the plain result is returned.
        if (!result && e1 != null) {
            // The direction passed may be 0 when the velocity is below the fling threshold.
            result = listener.onDirectionalFling(resolveFlingDirection(e1, e2, velocityX, velocityY), e1, e2, velocityX, velocityY)
        }
        return result
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        var result = listener.onScroll(e1, e2, distanceX, distanceY)
        if (!result && e1 != null) {
            // The direction is chosen once per gesture from the total raw displacement since the
            // down point. For dx 30 and dy -40, |dx| < |dy| and dy is negative, so it is 8 (up).
            // Ties of |dx| and |dy| fall to the vertical branches.
            if (scrollDirection == 0) {
                val xDistance = (e2.rawX - e1.rawX)
                val yDistance = (e2.rawY - e1.rawY)
                // 1 向右，2 向左，4 向下，8 向上
                scrollDirection = when {
                    xDistance.absoluteValue > yDistance.absoluteValue && xDistance > 0 -> 1
                    xDistance.absoluteValue > yDistance.absoluteValue -> 2
                    yDistance > 0 -> 4
                    else -> 8
                }
            }
            // Later unconsumed scrolls in the same gesture report the first direction, even if the
            // finger turns.
            result = listener.onDirectionalScroll(scrollDirection, e1, e2, distanceX, distanceY)
        }
        return result
    }

    override fun onLongPress(event: MotionEvent) {
        listener.onLongPress(event)
    }

    override fun onShowPress(event: MotionEvent) {
        listener.onShowPress(event)
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return listener.onSingleTapUp(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The detector sees every event first, so fling and tap callbacks for an up event run
        // before onDirectionalTouchEnd.
        val result = gestureDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            listener.onDirectionalTouchEnd(downEvent, event)
            // Resetting here lets the next gesture choose its own scroll direction.
            scrollDirection = 0
        }
        return result
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return listener.onDoubleTap(event)
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return listener.onDoubleTapEvent(event)
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return listener.onSingleTapConfirmed(event)
    }
}
