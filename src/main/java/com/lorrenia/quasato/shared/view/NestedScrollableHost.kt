/*
 * Lets one scrollable child inside a ViewPager2 keep the drags it can use and hand the other drags
 * to the pager. Each intercepted touch goes to updateParentIntercept, which finds the nearest
 * ViewPager2 ancestor. On down it stores the touch point and blocks ancestor interception. On
 * later moves it compares the scaled distance from that point against the touch slop, then
 * releases the gesture or keeps it.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0.toFloat()
    private var downY = 0.toFloat()

    private fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        // A finger moving right gives a positive delta, which asks canScrollHorizontally(-1), the
        // way content follows the finger; a zero delta gives direction 0.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> getChild()?.canScrollHorizontally(direction) == true
            ViewPager2.ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(direction) == true
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(e: MotionEvent) {
        val pager = getParentViewPager() ?: return
        val viewPagerOrientation = pager.orientation

        // Only handle the event if the child can scroll along the pager's orientation
        val nestedScrollDetected = canScrollInOrientation(viewPagerOrientation, -1f) || canScrollInOrientation(viewPagerOrientation, 1f)
        // When the child cannot scroll either way, no request is made and the pager intercepts as
        // usual.
        if (nestedScrollDetected) {
            if (e.action == MotionEvent.ACTION_DOWN) {
                downX = e.x
                downY = e.y
                // Blocking interception on down keeps the pager from taking the gesture before its
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx = e.x - downX
                val dy = e.y - downY

                val scaleHorizontal = if(viewPagerOrientation == ViewPager2.ORIENTATION_HORIZONTAL) 0.5f else 1.0f
                val scaleVertical = if(viewPagerOrientation == ViewPager2.ORIENTATION_HORIZONTAL) 1.0f else 0.5f
                // movement along the pager's axis counts only half
                val isVpHorizontal = viewPagerOrientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Example for a horizontal pager with slop 16: dx 30 and dy 10 scale to 15 and 10,
                // so nothing is decided yet; dx 40 gives 20 and passes the slop.
                val scaledDx = dx.absoluteValue * scaleHorizontal
                val scaledDy = dy.absoluteValue * scaleVertical

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // True for a horizontal pager when the scaled vertical move is larger, and for
                    // a vertical pager when the scaled horizontal move is at least as large.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canScrollInOrientation(viewPagerOrientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    /**
     * Returns null when no ancestor is a ViewPager2, which makes updateParentIntercept do nothing.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View?
        }
        return v as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        updateParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }
}
