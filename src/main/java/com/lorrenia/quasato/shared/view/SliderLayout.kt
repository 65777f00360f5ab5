/*
 * Lets the user drag this layout's content in allowed directions by scrolling the layout itself.
 * On release the content animates either fully open, one width or height away, or back to offset
 * 0. onInterceptTouchEvent records the down point and scroll, then locks one direction once the
 * finger passes touch slop and takes over the gesture. onTouchEvent repeats that locking for
 * events it gets directly, moves the content while dragging and starts the settle animation on up
 * or cancel. computeScroll plays that animation frame by frame and clears the lock when it ends.
 * The interpolator, release boundary and allowed directions come from the X7 styled attributes.
 */
package com.lorrenia.quasato.shared.view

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
import androidx.core.math.MathUtils as GridColumnCalculator

/**
 * 可按指定方向拖动内容的layout，松手后滑开或复位
 *
 */
class SliderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 判定不认为拖动的最小触屏距离
     */
    private val viewConfiguration = ViewConfiguration.get(context)
    /**
     * 用于滑动的scroller，插值器可由xml属性指定
     */
    private val scroller = Scroller(context, AnimationUtils.loadInterpolator(context,
            context.obtainStyledAttributes(attrs, R.styleable.X7, defStyleAttr, 0)!!.let {
                // Reads the interpolator resource id from attribute a8, falling back to
                // decelerate_cubic. The typed array is recycled in finally even if reading throws.
                try {
                    it.getResourceId(R.styleable.X7_a8, android.R.interpolator.decelerate_cubic)
                } finally {
                    it.recycle()
                }
            }))
    /**
     * 用于计算快速滑动
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * 当前锁定的滑动方向
     */
    @SuppressLint("WrongConstant")
    private var lockedDirection: Int = 0
    /**
     * 松手后是否滑向打开状态
     */
    private var isFlinging = false
    /**
     * 动画是否结束
     */
    private var isFinished = true
    /**
     * 手指按下时距离的scroller读数
     */
    private val downScroll = Point()
    /**
     * 手指按下时距离的触摸点
     */
    private val downPoint = PointF()

    /**
     * 手指抬起是认为打开与关闭的宽度比例
     */
    var boundary: Float =
            context.obtainStyledAttributes(attrs, R.styleable.X7, defStyleAttr, 0)!!.let {
                // Defaults to 0.3. For a 400 px wide view, a slow release must then leave the
                // content more than 120 px out to open.
                try {
                    it.getFraction(R.styleable.X7_Y7,
                            1,
                            1,
                            0.3f)
                } finally {
                    it.recycle()
                }
            }

    /**
     * 允许滑动的方向
     *
     * @see .DIRECTION_NONE
     * @see .DIRECTION_LEFT
     * @see .DIRECTION_TOP
     * @see .DIRECTION_RIGHT
     * @see .DIRECTION_BOTTOM
     * @see .DIRECTION_HORIZONTAL
     * @see .DIRECTION_VERTICAL
     * @see .DIRECTION_ALL
     */
    var direction: Int =
            context.obtainStyledAttributes(attrs, R.styleable.X7, defStyleAttr, 0)!!.let {
                try {
                    // The default of 1 is DIRECTION_LEFT alone. The value is a bit mask of the
                    // DIRECTION_ constants, so 15 allows all four directions.
                    it.getInt(R.styleable.X7_Z7, 1)
                } finally {
                    it.recycle()
                }
            }

    /**
     * 滑动监听，设置的值不会被保存
     *
     * @see OnSliderListener
     */
    var onSliderListener: OnSliderListener?
        get() = null
        set(value) {}

    @SuppressLint("WrongConstant")
    override fun computeScroll() {
        super.computeScroll()
        // While the scroller runs, the view jumps to the scroller's current position and asks for
        // another frame, which calls this method again. When it stops, the isFinished guard makes
        // the lock and flags reset only once after each release animation, not on every later
        // redraw.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        } else if (!isFinished) {
            lockedDirection = DIRECTION_NONE
            isFlinging = false
            isFinished = true
        }
    }

    /**
     * Only ACTION_MOVE can set a lock. Once it is set, returning true makes the parent take the
     * rest of the gesture from its children, and later events go to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Later offsets are measured from this point in raw screen coordinates and applied
                // relative to the scroll saved here.
                downScroll.set(scrollX, scrollY)
                downPoint.set(ev.rawX, ev.rawY)
            }
            MotionEvent.ACTION_MOVE -> {
                if (lockedDirection != DIRECTION_NONE) return true
                val deltaX = ev.rawX - downPoint.x
                val deltaY = ev.rawY - downPoint.y
                // A direction is chosen only after the straight-line distance from the down point
                // exceeds the touch slop. Below that, children keep receiving the events.
                if (Math.hypot(deltaX.toDouble(), deltaY.toDouble()) > viewConfiguration.scaledTouchSlop) {
                    // When both horizontal bits are allowed, the sign of deltaX picks one:
                    // positive (finger moving right) gives DIRECTION_LEFT, and zero or negative
                    // gives DIRECTION_RIGHT. With only one bit allowed, the motion must have that
                    // bit's sign, or no horizontal direction results.
                    val dirLR = when {
                        direction and DIRECTION_HORIZONTAL == DIRECTION_HORIZONTAL -> {
                            when {
                                deltaX > 0 -> DIRECTION_LEFT
                                else -> DIRECTION_RIGHT
                            }
                        }
                        direction and DIRECTION_HORIZONTAL == DIRECTION_LEFT && deltaX > 0 ->
                            DIRECTION_LEFT
                        direction and DIRECTION_HORIZONTAL == DIRECTION_RIGHT && deltaX < 0 ->
                            DIRECTION_RIGHT
                        else -> DIRECTION_NONE
                    }
                    // The same rule applies vertically: positive deltaY (finger moving down) gives
                    // DIRECTION_TOP, otherwise DIRECTION_BOTTOM.
                    val dirUD = when {
                        direction and DIRECTION_VERTICAL == DIRECTION_VERTICAL -> {
                            when {
                                deltaY > 0 -> DIRECTION_TOP
                                else -> DIRECTION_BOTTOM
                            }
                        }
                        direction and DIRECTION_VERTICAL == DIRECTION_TOP && deltaY > 0 ->
                            DIRECTION_TOP
                        direction and DIRECTION_VERTICAL == DIRECTION_BOTTOM && deltaY < 0 ->
                            DIRECTION_BOTTOM
                        else -> DIRECTION_NONE
                    }
                    // If only one axis produced a direction, it wins; otherwise the larger
                    // movement decides. With direction ALL, deltas (30, -10) give LEFT and BOTTOM,
                    // and |30| > |10| locks LEFT. An exact tie leaves the view unlocked so the
                    // next move can try again.
                    lockedDirection = when {
                        dirLR == DIRECTION_NONE -> dirUD
                        dirUD == DIRECTION_NONE -> dirLR
                        Math.abs(deltaX) > Math.abs(deltaY) -> dirLR
                        Math.abs(deltaX) < Math.abs(deltaY) -> dirUD
                        else -> DIRECTION_NONE
                    }
                }
            }
            // Clears the lock when a gesture ends without this view having taken it.
            MotionEvent.ACTION_UP -> lockedDirection = DIRECTION_NONE
            MotionEvent.ACTION_CANCEL -> lockedDirection = DIRECTION_NONE
        }
        // Returns true whenever a lock is held, even on ACTION_DOWN. After a release the lock
        // lasts until computeScroll clears it, so a gesture started during the settle animation is
        // taken from its first event.
        return when (lockedDirection) {
            DIRECTION_NONE -> false
            else -> true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        (velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }).addMovement(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downScroll.set(scrollX, scrollY)
                downPoint.set(ev.rawX, ev.rawY)
            }
            MotionEvent.ACTION_MOVE -> {
                // Uses the same locking rules as onInterceptTouchEvent. This path is needed when
                // no child took the down event, because the framework then sends the moves here
                // without consulting intercept.
                if (lockedDirection == DIRECTION_NONE) {
                    val deltaX = ev.rawX - downPoint.x
                    val deltaY = ev.rawY - downPoint.y
                    if (Math.hypot(deltaX.toDouble(), deltaY.toDouble()) > viewConfiguration.scaledTouchSlop) {
                        val dirLR = when {
                            direction and DIRECTION_HORIZONTAL == DIRECTION_HORIZONTAL -> {
                                if (deltaX > 0) DIRECTION_LEFT else DIRECTION_RIGHT
                            }
                            direction and DIRECTION_HORIZONTAL == DIRECTION_LEFT && deltaX > 0 ->
                                DIRECTION_LEFT
                            direction and DIRECTION_HORIZONTAL == DIRECTION_RIGHT && deltaX < 0 ->
                                DIRECTION_RIGHT
                            else -> DIRECTION_NONE
                        }
                        val dirUD = when {
                            direction and DIRECTION_VERTICAL == DIRECTION_VERTICAL -> {
                                if (deltaY > 0) DIRECTION_TOP else DIRECTION_BOTTOM
                            }
                            direction and DIRECTION_VERTICAL == DIRECTION_TOP && deltaY > 0 ->
                                DIRECTION_TOP
                            direction and DIRECTION_VERTICAL == DIRECTION_BOTTOM && deltaY < 0 ->
                                DIRECTION_BOTTOM
                            else -> DIRECTION_NONE
                        }
                        lockedDirection = when {
                            dirLR == DIRECTION_NONE -> dirUD
                            dirUD == DIRECTION_NONE -> dirLR
                            Math.abs(deltaX) > Math.abs(deltaY) -> dirLR
                            Math.abs(deltaX) < Math.abs(deltaY) -> dirUD
                            else -> DIRECTION_NONE
                        }
                    }
                }
                // Each direction clamps the finger offset to at most one width or height on its
                // own side, then scrolls from the saved start. With width 400, DIRECTION_LEFT and
                // downScroll.x 0, a finger 150 px to the right gives scrollX -150, putting the
                // content 150 px right. At 500 px the offset clamps and scrollX becomes -400.
                if (lockedDirection != DIRECTION_NONE) {
                    val offsetX: Float
                    val offsetY: Float
                    when (lockedDirection) {
                        DIRECTION_LEFT -> {
                            offsetX = GridColumnCalculator.clamp(ev.rawX - downPoint.x, 0F, width.toFloat())
                            offsetY = 0F
                        }
                        DIRECTION_TOP -> {
                            offsetX = 0F
                            offsetY = GridColumnCalculator.clamp(ev.rawY - downPoint.y, 0F, height.toFloat())
                        }
                        DIRECTION_RIGHT -> {
                            offsetX = GridColumnCalculator.clamp(ev.rawX - downPoint.x, -width.toFloat(), 0F)
                            offsetY = 0F
                        }
                        DIRECTION_BOTTOM -> {
                            offsetX = 0F
                            offsetY = GridColumnCalculator.clamp(ev.rawY - downPoint.y, -height.toFloat(), 0F)
                        }
                        else -> {
                            offsetX = 0F
                            offsetY = 0F
                        }
                    }
                    scrollTo((downScroll.x - offsetX).toInt(), (downScroll.y - offsetY).toInt())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (lockedDirection != DIRECTION_NONE) {
                    // Velocity is in pixels per second. In each branch && binds tighter than ||,
                    // so the view opens on a fast fling in the opening direction or on a slow
                    // release past the boundary. A fast fling the other way closes it even past
                    // the boundary.
                    velocityTracker?.computeCurrentVelocity(1000)
                    isFlinging = false
                    val endX: Int
                    val endY: Int
                    when (lockedDirection) {
                        // LEFT opens to scrollX -width. With width 400 and boundary 0.3, a slow
                        // release at scrollX -150 gives 150 > 120 and opens, while a release at
                        // -100 returns to 0.
                        DIRECTION_LEFT -> {
                            if (Math.abs(velocityTracker?.xVelocity ?: 0F) >=
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    Math.signum(velocityTracker?.xVelocity ?: 0F) > 0F ||
                                    Math.abs(velocityTracker?.xVelocity ?: 0F) <
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    -scrollX > width * boundary) {
                                endX = -width
                                endY = 0
                                isFlinging = true
                            } else {
                                endX = 0
                                endY = 0
                            }
                        }
                        DIRECTION_TOP -> {
                            if (Math.abs(velocityTracker?.yVelocity ?: 0F) >=
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    Math.signum(velocityTracker?.yVelocity ?: 0F) > 0F ||
                                    Math.abs(velocityTracker?.yVelocity ?: 0F) <
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    -scrollY > height * boundary) {
                                endX = 0
                                endY = -height
                                isFlinging = true
                            } else {
                                endX = 0
                                endY = 0

                            }
                        }
                        // Mirrors LEFT: a negative x velocity, or scrollX above width * boundary,
                        // opens to scrollX +width. TOP and BOTTOM follow the same pattern with y
                        // and height.
                        DIRECTION_RIGHT -> {
                            if (Math.abs(velocityTracker?.xVelocity ?: 0F) >=
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    Math.signum(velocityTracker?.xVelocity ?: 0F) < 0F ||
                                    Math.abs(velocityTracker?.xVelocity ?: 0F) <
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    -scrollX < -width * boundary) {
                                endX = width
                                endY = 0
                                isFlinging = true
                            } else {
                                endX = 0
                                endY = 0

                            }
                        }
                        DIRECTION_BOTTOM -> {
                            if (Math.abs(velocityTracker?.yVelocity ?: 0F) >=
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    Math.signum(velocityTracker?.yVelocity ?: 0F) < 0F ||
                                    Math.abs(velocityTracker?.yVelocity ?: 0F) <
                                    viewConfiguration.scaledMinimumFlingVelocity &&
                                    -scrollY < -height * boundary) {
                                endX = 0
                                endY = height
                                isFlinging = true
                            } else {
                                endX = 0
                                endY = 0

                            }
                        }
                        else -> {
                            endX = 0
                            endY = 0
                        }
                    }
                    // Targets are absolute positions, not offsets from downScroll. startScroll
                    // takes the remaining distance, so going from -150 to -400 passes dx -250.
                    // Setting isFinished to false lets computeScroll reset the lock once.
                    isFinished = false
                    scroller.startScroll(scrollX, scrollY, endX - scrollX, endY - scrollY)
                    invalidate()
                }
                // The tracker is released on every up or cancel, locked or not, so the next
                // gesture starts a fresh one.
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        // Always claims the event, so this view keeps receiving the rest of the gesture.
        return true
    }

    /**
     * 滑动监听
     */
    interface OnSliderListener

    companion object {
        /**
         * These are single-bit flags that can be or-ed into direction. The combined masks below
         * serve both as attribute values and in the and-checks of the locking logic.
         */
        const val DIRECTION_NONE: Int = 0x0
        const val DIRECTION_LEFT: Int = 0x1

        const val DIRECTION_TOP: Int = 0x4
        const val DIRECTION_RIGHT: Int = 0x2
        const val DIRECTION_BOTTOM: Int = 0x8

        const val DIRECTION_HORIZONTAL: Int = DIRECTION_LEFT or DIRECTION_RIGHT
        const val DIRECTION_VERTICAL: Int = DIRECTION_TOP or DIRECTION_BOTTOM
        const val DIRECTION_ALL: Int = DIRECTION_HORIZONTAL or DIRECTION_VERTICAL

    }
}
