/*
 * Keeps a horizontal drag from being taken over by the pull-to-refresh gesture. Once a move passes
 * the touch slop mostly sideways, interception is refused until the gesture ends.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * 解决横向滑动和swiperefreshlayout上下滑动冲突
 *
 */
class FixTouchConflictSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

	private var horizontalMoved = false
	var touchSlop = 0
	private var downX = 0f
	private var downY = 0f

	/**
	 * The touchSlop attribute overrides the system scaled touch slop, which is the default.
	 */
	init {
		context.obtainStyledAttributes(attrs, R.styleable.FixTouchConflictSwipeRefreshLayout, 0, 0).apply {
			touchSlop = getDimensionPixelSize(
				R.styleable.FixTouchConflictSwipeRefreshLayout_touchSlop,
				ViewConfiguration.get(context).scaledTouchSlop
			)
			recycle()
		}
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		when (ev.action) {
			MotionEvent.ACTION_DOWN -> {
				downX = ev.x
				downY = ev.y
				horizontalMoved = false
			}
			MotionEvent.ACTION_MOVE -> {
				if (horizontalMoved) {
					return false
				}
				val x = ev.x
				val y = ev.y
				val absDx = abs(x - downX)
				val absDy = abs(y - downY)
				// Example with slop 16: dx 30, dy 10 marks the gesture horizontal; dx 10 is below
				// slop and falls through to the normal check.
				if (absDx > touchSlop && absDx > absDy) {
					horizontalMoved = true
					return false
				}
			}
			MotionEvent.ACTION_CANCEL -> {
				horizontalMoved = false
			}
			MotionEvent.ACTION_UP -> {
				horizontalMoved = false
			}
		}
		return super.onInterceptTouchEvent(ev)
	}
}
