/*
 * Lays out all adapter items on one centered spot, so the first item sits on top and later items
 * peek out above it. Each later item is raised and shrunk one step per position, up to two steps.
 */
package com.lorrenia.quasato.trend.mixfeed.utils

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.dp
import kotlin.math.min

class CardStackLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // Detaching every view first lets each pass rebuild the whole stack from the recycler,
        // instead of adding views on top of those already attached.
        detachAndScrapAttachedViews(recycler)
        for (position in 0 until itemCount) {
            val itemView = recycler.getViewForPosition(position)
            // Later items go behind earlier ones; up to two levels are shifted up and shrunk
            addView(itemView, 0)
            measureChildWithMargins(itemView, 0, 0)
            val remainWidth = width - getDecoratedMeasuredWidth(itemView)
            val remainHeight = height - getDecoratedMeasuredHeight(itemView)
            // Splitting the leftover space in half centers the card. For example, a 400px-wide
            // view and a 300px card give a left edge of 50.
            val paddingLeft = remainWidth / 2
            val paddingTop = remainHeight / 2
            layoutDecoratedWithMargins(itemView, paddingLeft, paddingTop,
                paddingLeft + getDecoratedMeasuredWidth(itemView),
                paddingTop + getDecoratedMeasuredHeight(itemView))
            // Position 0 stays as it is. Position 1 moves up 20dp at scale 0.95. Positions 2 and
            // beyond all move up 40dp at scale 0.9, so they stack exactly behind position 2.
            val efficient = min(2, position)
            itemView.translationY = (-20.dp * efficient).toFloat()
            val scale = 1 - 0.05f * efficient
            itemView.scaleX = scale
            itemView.scaleY = scale
        }
    }

    /**
     * Lets RecyclerView measure this manager from its laid-out children, so wrap_content sizes
     * work.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    companion object

}
