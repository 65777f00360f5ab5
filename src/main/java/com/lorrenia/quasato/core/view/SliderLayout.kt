/*
 * Lets the user drag the layout's content along one of the directions allowed by direction. On
 * release it animates the content either fully off by the view's width or height, or back to
 * scroll 0,0, and reports the result to onSliderListener. onInterceptTouchEvent and onTouchEvent
 * share touchDownPoint, scrollOrigin and movingDirection. Once a move passes the touch slop, a
 * direction is locked, the gesture is claimed from children, and each move scrolls the content by
 * the clamped finger offset. On release, velocity and boundary pick the end point and start the
 * scroller; computeScroll steps it each frame and fires onSlideEnd once it stops.
 */
package com.lorrenia.quasato.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Scroller
import showEmptyState.MathUtils
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.sign

class SliderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyle
) {


    companion object {

        /**
         * Direction values are single bits, so direction may combine several of them with or,
         * while movingDirection only ever holds one bit or DIRECTION_NONE.
         */
        @FlagDef(DIRECTION_NONE, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_TOP, DIRECTION_BOTTOM)
        private annotation class Direction

        const val DIRECTION_NONE = 0
        const val DIRECTION_LEFT = 1
        const val DIRECTION_RIGHT = 1 shl 1
        const val DIRECTION_TOP = 1 shl 2
        const val DIRECTION_BOTTOM = 1 shl 3

    }

    interface OnSliderListener {
        /**
         * 当结束滑动时触发
         * @param view  SliderLayout 自身
         * @param direction 正在活动的方向
         * @param flinging 是否因 fling 手势或超过临界值而滑出
         */
        fun onSlideEnd(view: SliderLayout, direction: Int, flinging: Boolean)
    }

    /**
     * 滑动的临界值
     */
    var boundary: Float = 0f
    /**
     * Scroll position and raw screen touch point at ACTION_DOWN; every move offset is measured
     * from touchDownPoint and applied relative to scrollOrigin.
     */
    private val scrollOrigin = Point()
    private val touchDownPoint = PointF()

    private val scroller: Scroller
    private val viewConfiguration = ViewConfiguration.get(context)
    private var velocityTracker: VelocityTracker? = null

    /**
     * Direction locked for the current gesture. It stays DIRECTION_NONE until the finger passes
     * the touch slop with a usable direction, and is cleared on an unintercepted release or when
     * the settle animation ends.
     */
    private var movingDirection : Int = DIRECTION_NONE
    /**
     * Whether the last release chose the slide-out end point; passed to onSlideEnd and cleared
     * afterwards.
     */
    private var flinging = false

    /**
     * Bit mask of allowed directions, read from the direction attribute with DIRECTION_LEFT as the
     * default.
     */
    @Direction
    var direction: Int = DIRECTION_NONE

    /**
     * 滑块滑动结束后的回调
     */
    var onSliderListener: OnSliderListener? = null

    /**
     * 动画是否停止
     */
    private var scrollSettled: Boolean = false

    init {
        // 获取一些属性
        val a =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.SliderLayout,
                defStyle,
                0
            )
        // getFraction with base 1 returns the fraction itself, 0.3 when unset; it is later
        // multiplied by width or height, so a 1000 px wide view needs a 300 px slow drag to slide
        // out.
        boundary =
                a.getFraction(
                    R.styleable.SliderLayout_boundary,
                    1,
                    1,
                    0.3f
                )

        val interpolatorRes = a.getResourceId(R.styleable.SliderLayout_interpolator, android.R.interpolator.decelerate_cubic)
        // The interpolator defaults to decelerate_cubic and shapes every release animation.
        scroller = Scroller(context, AnimationUtils.loadInterpolator(context, interpolatorRes))
        direction = a.getInt(R.styleable.SliderLayout_direction, DIRECTION_LEFT)
        a.recycle()
        // Starts settled so computeScroll reports no slide end before a release has started an
        // animation.
        scrollSettled = true
    }

    /**
     * Called while drawing: as long as the scroller runs, it moves to the animated position and
     * requests another frame; on the first call after an animation started by a release stops, it
     * reports onSlideEnd once and resets the gesture state.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        } else if (!scrollSettled) {
            // movingDirection is read before the reset so the listener gets the direction the
            // slide was made in.
            onSliderListener?.onSlideEnd(this, movingDirection, flinging)
            movingDirection = DIRECTION_NONE
            flinging = false
            scrollSettled = true
        }

    }

    /**
     * Watches touches that children may consume and returns true, taking over the gesture, once a
     * direction is locked; the direction rules match those in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollOrigin.set(scrollX, scrollY)
                touchDownPoint.set(ev.rawX, ev.rawY)
            }

            MotionEvent.ACTION_MOVE -> {
                // 已确定方向时一直拦截移动事件
                if (movingDirection != DIRECTION_NONE) {
                    return true
                }

                // 判断滑动超出阈值
                val touchSlop = viewConfiguration.scaledTouchSlop
                val dx = ev.rawX - touchDownPoint.x
                val dy = ev.rawY - touchDownPoint.y
                val touchRadius = hypot(dx.toDouble(), dy.toDouble())
                // Distance is measured from the down point, so a slow drag still locks once its
                // total travel exceeds the slop.
                if (touchRadius > touchSlop) {
                    // 判断方向
                    var h = 0
                    var v = 0

                    // With both horizontal bits allowed, the sign of dx picks the side; with only
                    // DIRECTION_LEFT allowed, dx must be positive, so a drag with dx < 0 leaves h
                    // at none.
                    when (direction and (DIRECTION_LEFT or DIRECTION_RIGHT)) {
                        (DIRECTION_LEFT or DIRECTION_RIGHT) -> h = if (dx > 0) DIRECTION_LEFT else DIRECTION_RIGHT
                        DIRECTION_LEFT -> if (dx > 0) h = DIRECTION_LEFT
                        DIRECTION_RIGHT -> if (dx < 0) h = DIRECTION_RIGHT
                    }

                    when (direction and (DIRECTION_TOP or DIRECTION_BOTTOM)) {
                        (DIRECTION_TOP or DIRECTION_BOTTOM) -> v = if (dy > 0) DIRECTION_TOP else DIRECTION_BOTTOM
                        DIRECTION_TOP -> if (dy > 0) v = DIRECTION_TOP
                        DIRECTION_BOTTOM -> if (dy < 0) v = DIRECTION_BOTTOM
                    }

                    // If both axes qualify, the larger component wins; an exact tie such as dx =
                    // dy = 20 locks nothing and is retried on the next move.
                    movingDirection = when{
                        h != DIRECTION_NONE -> {
                            when {
                                v != DIRECTION_NONE -> {
                                    when {
                                        abs(dx) > abs(dy) -> h
                                        abs(dx) < abs(dy) -> v
                                        else -> DIRECTION_NONE
                                    }
                                }
                                else -> h
                            }
                        }
                        v != DIRECTION_NONE -> v
                        else -> DIRECTION_NONE
                    }

                }

            }

            // A gesture that ends without being intercepted clears the lock so the next one starts
            // fresh.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> movingDirection = DIRECTION_NONE

            else -> {
            }
        }
        // Returning true makes the framework cancel the child's gesture and send the rest of it to
        // onTouchEvent.
        return movingDirection != DIRECTION_NONE

    }

    /**
     * Drags the content while a direction is locked and, on release, picks the end point and
     * starts the scroller; it always returns true so it keeps receiving the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The tracker is created on the first event of a gesture and recycled on up or cancel, so
        // each gesture measures velocity afresh.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker!!.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Reached when no child took the down event, so the origin is recorded here as
                // well.
                scrollOrigin.set(scrollX, scrollY)
                touchDownPoint.set(event.rawX, event.rawY)
            }

            MotionEvent.ACTION_MOVE -> {
                // Locks the direction here too when touches come straight to this view rather than
                // through interception.
                if (movingDirection == DIRECTION_NONE) {

                    // 判断滑动超出阈值
                    val touchSlop = viewConfiguration.scaledTouchSlop
                    val dx = event.rawX - touchDownPoint.x
                    val dy = event.rawY - touchDownPoint.y
                    val touchRadius = hypot(dx.toDouble(), dy.toDouble())
                    if (touchRadius > touchSlop) {
                        // 判断方向
                        var h = 0
                        var v = 0

                        when (direction and (DIRECTION_LEFT or DIRECTION_RIGHT)) {
                            (DIRECTION_LEFT or DIRECTION_RIGHT) -> h = if (dx > 0) DIRECTION_LEFT else DIRECTION_RIGHT
                            DIRECTION_LEFT -> if (dx > 0) h = DIRECTION_LEFT
                            DIRECTION_RIGHT -> if (dx < 0) h = DIRECTION_RIGHT
                        }

                        when (direction and (DIRECTION_TOP or DIRECTION_BOTTOM)) {
                            (DIRECTION_TOP or DIRECTION_BOTTOM) -> v = if (dy > 0) DIRECTION_TOP else DIRECTION_BOTTOM
                            DIRECTION_TOP -> if (dy > 0) v = DIRECTION_TOP
                            DIRECTION_BOTTOM -> if (dy < 0) v = DIRECTION_BOTTOM
                        }

                        movingDirection = when {
                            h != DIRECTION_NONE -> {
                                when {
                                    v != DIRECTION_NONE -> {
                                        when {
                                            abs(dx) > abs(dy) -> h
                                            abs(dx) < abs(dy) -> v
                                            else -> DIRECTION_NONE
                                        }
                                    }
                                    else -> h
                                }
                            }
                            v != DIRECTION_NONE -> v
                            else -> DIRECTION_NONE
                        }

                    }
                }

                if (movingDirection != DIRECTION_NONE) {
                    var scrollX = 0f
                    var scrollY = 0f

                    // Only the locked axis moves, clamped to its side and to one full width or
                    // height: under DIRECTION_LEFT on a 1000 px view, a 1200 px drag gives 1000,
                    // and a drag back past the start gives 0.
                    when (movingDirection) {
                        DIRECTION_LEFT -> scrollX = MathUtils.clamp(event.rawX - touchDownPoint.x, 0f, width.toFloat() )
                        DIRECTION_RIGHT -> scrollX = MathUtils.clamp(
                            event.rawX - touchDownPoint.x,
                            -width.toFloat(),
                            0f
                        )
                        DIRECTION_TOP -> scrollY = MathUtils.clamp(
                            event.rawY - touchDownPoint.y,
                            0f,
                            height.toFloat()
                        )
                        DIRECTION_BOTTOM -> scrollY = MathUtils.clamp(
                            event.rawY - touchDownPoint.y,
                            -height.toFloat(),
                            0f
                        )
                    }

                    // Subtracting the offset makes the content follow the finger: origin 0 and a
                    // 120 px rightward drag under DIRECTION_LEFT scroll to -120.
                    scrollTo(
                        scrollOrigin.x - scrollX.toInt(),
                        scrollOrigin.y - scrollY.toInt()
                    )
                }

                // Moves are reported as handled even before a direction locks.
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (movingDirection != DIRECTION_NONE) {
                    // A unit of 1000 gives pixels per second, the unit of
                    // scaledMinimumFlingVelocity.
                    velocityTracker!!.computeCurrentVelocity(1000) // 计算速度

                    flinging = false

                    var finalX = 0
                    var finalY = 0

                    // Each case slides out on a fast enough fling toward the drag side, or on a
                    // slow release past boundary: DIRECTION_LEFT on a 1000 px view with boundary
                    // 0.3 slides out after a 350 px drag (scrollX -350, 350 > 300) but returns
                    // after 200 px.
                    when (movingDirection) {
                        DIRECTION_LEFT -> if ((abs(velocityTracker!!.xVelocity) >= viewConfiguration.scaledMinimumFlingVelocity && sign(velocityTracker!!.xVelocity) > 0)
                            || abs(velocityTracker!!.xVelocity) < viewConfiguration.scaledMinimumFlingVelocity && -scrollX > width * boundary
                        ) {
                            flinging = true
                            finalX = -width
                        }
                        DIRECTION_RIGHT -> if ((abs(velocityTracker!!.xVelocity) >= viewConfiguration.scaledMinimumFlingVelocity && sign(velocityTracker!!.xVelocity) < 0)
                            || abs(velocityTracker!!.xVelocity) < viewConfiguration.scaledMinimumFlingVelocity && -scrollX < -width * boundary
                        ) {
                            flinging = true
                            finalX = width
                        }
                        DIRECTION_TOP -> if ((abs(velocityTracker!!.yVelocity) >= viewConfiguration.scaledMinimumFlingVelocity && sign(velocityTracker!!.yVelocity) > 0)
                            || abs(velocityTracker!!.yVelocity) < viewConfiguration.scaledMinimumFlingVelocity && -scrollY > height * boundary
                        ) {
                            flinging = true
                            finalY = -height
                        }
                        DIRECTION_BOTTOM -> if ((abs(velocityTracker!!.yVelocity) >= viewConfiguration.scaledMinimumFlingVelocity && sign(velocityTracker!!.yVelocity) < 0)
                            || abs(velocityTracker!!.yVelocity) < viewConfiguration.scaledMinimumFlingVelocity && -scrollY < -height * boundary
                        ) {
                            flinging = true
                            finalY = height
                        }
                    }

                    // Clearing the flag lets computeScroll report the end once this animation
                    // stops.
                    scrollSettled = false
                    // Runs from the current scroll to finalX, finalY; an axis left at 0 animates
                    // back to scroll 0, so a drag that does not slide out snaps back.
                    scroller.startScroll(scrollX, scrollY, finalX - scrollX, finalY - scrollY)

                    // Invalidating triggers drawing, which calls computeScroll for the first
                    // animation step.
                    invalidate()
                }

                // Recycled on every up or cancel, including gestures that never locked a
                // direction.
                velocityTracker!!.recycle()
                velocityTracker = null
            }
        }

        return true
    }
}
