/*
 * Sets the gaps around each card in a staggered grid: the outer columns get the larger spacing
 * plus appendSpace on their outer side, and inner sides get spacing / spanCount. Every laid-out
 * item gets spacing below it, and the first row can also get a top gap.
 */
package com.lorrenia.quasato.trend.stagger

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredSpacingDecoration(private val spanCount: Int, private val spacing: Int,
        private val appendSpace: Int,
        private val needTop: Boolean = false
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A zero-height item takes no space, so all four offsets are cleared and nothing further
        // is applied.
        if (view.layoutParams.height == 0) {
            outRect.top = 0
            outRect.bottom = 0
            outRect.left = 0
            outRect.right = 0
            return
        }
        val itemPosition = parent.getChildViewHolder(view).itemView.layoutParams
        if (itemPosition != null && itemPosition is StaggeredGridLayoutManager.LayoutParams) {
            if (!itemPosition.isFullSpan) {
                // With spacing 12, appendSpace 4 and spanCount 2, span 0 gets left 16 and right 6,
                // and span 1 gets left 6 and right 16. When spanCount is 1, span 0 matches the
                // first branch.
                when (itemPosition.spanIndex) {
                    0 -> {
                        outRect.left = spacing + appendSpace
                        outRect.right = spacing / spanCount
                    }
                    spanCount - 1 -> {
                        outRect.left = spacing / spanCount
                        outRect.right = spacing + appendSpace
                    }
                    else -> {
                        outRect.left = spacing / spanCount
                        outRect.right = spacing / spanCount
                    }
                }
            } else {
                outRect.left = 0
                outRect.right = 0
            }
        } else {
            outRect.left = 0
            outRect.right = 0
        }
        val position = parent.getChildAdapterPosition(view)
        var isTopView = false
        if (itemPosition != null && itemPosition is StaggeredGridLayoutManager.LayoutParams) {
            // The item counts as the top row when its adapter position equals its span index. For
            // example, position 1 in span 1 gets the top gap, but position 3 in span 1 does not.
            isTopView = position == itemPosition.spanIndex
        }
        if (needTop && isTopView) {
            outRect.top = spacing + appendSpace
        }
        // This is set for every item that passes the zero-height check, including full-span items.
        outRect.bottom = spacing
    }
}
