/*
 * Lets the user drag a view around the screen, keeping it inside the screen width and above a
 * bottom margin, and reports the gesture to a LiveRoomSession. On ACTION_DOWN onTouchEvent records
 * the view position and the raw touch point. Each ACTION_MOVE then shifts the view by the raw
 * finger offset. On ACTION_UP or ACTION_CANCEL the gesture is classed as a tap, a long press or a
 * drag end from its duration and distance. Screen size and bottom margin are computed lazily once
 * and reused for every move.
 */
package com.lorrenia.livelib.sticker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import d20.LiveRoomSession
import kotlin.math.abs

class StickerMovementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val stickerTag = "live_sticker"
    /**
     * Milliseconds; a release within this time and inside touchSlop counts as a tap.
     */
    private val tapTimeout: Int = 150

    // 初始的位置，用来计算drop的偏移量
    private val startPosition = Point()

    private var downTime: Long = 0L
    private var downRawX: Float = 0F
    private var downRawY: Float = 0F
    private var dragging = false
    /**
     * 记录 ACTION_DOWN 的坐标，用来计算移动距离
     */
    private val touchDownPosition = PointF()

    private val screenWidth: Int by lazy {
        computeScreenWidth()
    }

    /**
     * Requires the view's context to be an Activity, because computeScreenHeight casts it.
     */
    private val screenHeight: Int by lazy {
        computeScreenHeight(context)
    }

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private val bottomMargin: Int by lazy {
        // A non-zero margin from StickersMovementPanel wins; zero falls back to the
        // sticker_bottom_margin dimension.
        if (StickersMovementPanel.panelBottomMargin() != 0) {
            StickersMovementPanel.panelBottomMargin()
        } else {
            ResourceUtils.getDimensionPixelSize(R.dimen.sticker_bottom_margin)
        }
    }

    /**
     * When false, moves are ignored and release never reports onDragEnd, but taps and long presses
     * are still reported.
     */
    var draggable: Boolean = true

    var movement: LiveRoomSession? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Uses the view's current x and y, which include translation, as the base, so each
                // drag continues from where the last one left the view.
                startPosition[x.toInt()] = y.toInt()
                touchDownPosition[event.rawX] = event.rawY
                recordDownEvent(event)
                // 禁止父布局拦截触摸事件，开启拖动模式
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!draggable) {
                    return false
                }
                // onDragStart fires once per gesture, when either axis first passes touchSlop; the
                // view itself follows the finger from the first move, even below the slop.
                if (!dragging && (abs(event.rawX - touchDownPosition.x) > touchSlop || abs(event.rawY - touchDownPosition.y) > touchSlop)) {
                    dragging = true
                    movement?.onDragStart()
                }
                // 进行视图的平移
                var x = event.rawX - touchDownPosition.x + startPosition.x
                // Example: start x 100, down at rawX 200, now at rawX 1200 gives x 1100; with
                // width 120 and screenWidth 1080, 1100 + 120 exceeds 1080, so x becomes 960, while
                // a negative result becomes 0.
                val xInt = x.toInt()
                x = if (xInt < 0) {
                    0f
                } else {
                    if (xInt + width > screenWidth) {
                        // 超过了最大宽度，设置移动位置为最右侧
                        (screenWidth - width).toFloat()
                    } else {
                        // 没超过设置移动正常位置
                        x
                    }
                }
                setX(x)
                var y = event.rawY - touchDownPosition.y + startPosition.y
                var yInt = y.toInt()
                y = if (yInt < 0) {
                    0F
                } else {
                    // The limit is the available height minus bottomMargin, so the view's bottom
                    // edge stays at or above that line.
                    if (yInt + height > screenHeight - bottomMargin) {
                        (screenHeight - bottomMargin - height).toFloat()
                    } else {
                        y
                    }
                }
                setY(y)
                // Reports the clamped position, not the raw finger position.
                movement?.onMove(x, y)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // ACTION_CANCEL is classed like ACTION_UP; the checks are tried in order, so a
                // still hold between tapTimeout and the long-press timeout, or any release that
                // moved past touchSlop, falls through to onDragEnd when draggable.
                dragging = false
                if (isTap(event)) {
                    movement?.onClick()
                } else if (isLongPress(event)) {
                    movement?.onLongPress()
                } else {
                    if (draggable) {
                        // x and y here are the view's own properties, which hold the last clamped
                        // position set during the moves.
                        movement?.onDragEnd(x, y)
                    }
                }
            }
        }
        return true
    }

    private fun computeScreenWidth(): Int {
        return ScreenUtils.screenWidth()
    }

    private fun computeScreenHeight(context: Context): Int {
        return getAvailableHeight(context as Activity)
    }

    private fun getAvailableHeight(context: Activity): Int {
        // Subtracts the navigation bar height only when ScreenUtils2 reports that one exists.
        return if (ScreenUtils2.hasNavigationBar(context)) {
            ScreenUtils.screenHeight() - ScreenUtils2.navigationBarHeight(context)
        } else {
            ScreenUtils.screenHeight()
        }
    }

    private fun recordDownEvent(event: MotionEvent) {
        downRawX = event.rawX
        downRawY = event.rawY
        downTime = System.currentTimeMillis()
    }

    /**
     * Compares against the raw down point from recordDownEvent, using wall-clock time from
     * System.currentTimeMillis.
     */
    private fun isTap(event: MotionEvent): Boolean {
        return System.currentTimeMillis() - downTime < tapTimeout
                && abs(event.rawX - downRawX) < touchSlop
                && abs(event.rawY - downRawY) < touchSlop
    }

    private fun isLongPress(event: MotionEvent): Boolean {
        // Needs a hold longer than the system long-press timeout and no movement past touchSlop;
        // it is checked only at release, so nothing fires while the finger is still down.
        return System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()
                && abs(event.rawX - downRawX) < touchSlop
                && abs(event.rawY - downRawY) < touchSlop
    }
}
