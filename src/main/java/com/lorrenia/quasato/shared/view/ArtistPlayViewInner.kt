/*
 * Lays out children in columns of two: onMeasure sizes the group from the children's measured
 * sizes and onLayout places them by the same column rule, so the two must stay in step. In each
 * column the first child sits at the top-left, and the second is pushed down and half its width to
 * the right. The group is as wide as all the column heads plus half of a trailing shifted child,
 * and as tall as its tallest column.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class ArtistPlayViewInner : ViewGroup {
    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initAttrs(context, attrs)
    }

    /**
     * Empty: each constructor calls it with the given attributes, but none are read.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) { }

    /**
     * Fixed at 2. In onLayout every child with i % columnCount != 0 therefore has an odd index,
     * and type is always 1.
     */
    private val columnCount = 2

    // Children are placed in columns of [columnCount]; the first child of a column sits at the top,
    // the following ones are stacked below it and shifted right by half their width.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount == 0) return
        var left = 0
        var right = 0
        var top = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)

            val w = childView.measuredWidth
            val h = childView.measuredHeight

            // Column head: the column starts at the previous head's right edge, so each column is
            // as wide as its first child. top is reset for the child below.
            if (i % columnCount == 0) {
                if (i != 0) left = right
                right = left + w
                childView.layout(left, 0, left + w, h)
                top = 0
            } else {
                val type = i % 2

                // Shifted child: placed half its own width right of the column's left edge.
                // Example with two 100x50 children: child 0 at (0,0,100,50), child 1 at
                // (50,50,150,100).
                val leftOffset = if (type == 1) left + w / 2 else left
                val rightOffset = if (type == 1) leftOffset + w else right

                // The vertical offset grows by this child's own measured height, not by the height
                // of the child above it.
                top += h
                childView.layout(leftOffset, top, rightOffset, h + top)
                if (type != 1) {
                    right = rightOffset
                    left = leftOffset
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Each child is measured with the group's own specs, and the sizes are then summed per
        // column.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var width = 0
        var maxHeight = 0
        var columnHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // A column head folds the finished column's height into maxHeight and starts a new
            // column with its own width and height.
            if (i % columnCount == 0) {
                maxHeight = maxOf(maxHeight, columnHeight)
                columnHeight = child.measuredHeight
                width += child.measuredWidth
            } else {
               columnHeight += child.measuredHeight
            }

            // A trailing shifted child sticks out half its width past its column head, as in
            // onLayout. Example: two 100x50 children measure 150x100; three measure 200x100, since
            // the third starts a new column.
            if (i + 1 == childCount && i % columnCount > 0) {
                width += child.measuredWidth / 2
            }
        }
        maxHeight = maxOf(maxHeight, columnHeight)

        setMeasuredDimension(width, maxHeight)
    }
}
