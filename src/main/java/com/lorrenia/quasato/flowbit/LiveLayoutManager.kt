/*
 * A staggered grid layout manager whose smooth scrolls run far slower than LinearSmoothScroller's
 * default. smoothScrollToPosition builds a scroller that takes its direction from this manager and
 * uses a per-pixel time of 150 divided by screen density.
 */
package com.lorrenia.quasato.flowbit

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal class LiveLayoutManager : StaggeredGridLayoutManager {

    /**
     * The constructor used when the manager is created from XML attributes.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * The constructor for creating the manager in code with a span count and orientation.
     */
    constructor(
        spanCount: Int,
        orientation: Int
    ) : super(spanCount, orientation)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val linearSmoothScroller =
            object : LinearSmoothScroller(recyclerView.context) {
                // Delegates to the manager so the scroller learns which way the target lies.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@LiveLayoutManager.computeScrollVectorForPosition(targetPosition)
                }

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Returns milliseconds per pixel. At density 2.0 this is 75 ms, so a 100 px
                    // scroll lasts about 7.5 s.
                    return 150f / displayMetrics.density
                }
            }
        // The target must be set before startSmoothScroll, which then begins moving toward it.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
