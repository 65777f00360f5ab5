/*
 * Places relation items at fixed row and column offsets, with no scrolling, so they line up with
 * the seats instead of packing into a plain grid. Each item gets width itemWidth. Its x offset
 * comes from the seat item width plus the gap per column, shifted by border. onMeasure sums the
 * height of the first item in each row unless the height spec is EXACTLY.
 */
package com.lorrenia.ktvlib.multiseat.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 多人房关系表layoutManager
 */
class MultiSeatRelationSpecialLayoutManager(
    private val columnCount: Int,
    private val itemWidth: Int,
    private val seatItemWidth: Int,
    private val gap: Int,
        private var border:Int
) : RecyclerView.LayoutManager() {


    private fun isLayoutRTL(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * 决定是否水平可滚动
     */
    override fun canScrollHorizontally(): Boolean = false

    /**
     * 决定是否垂直可滚动
     */
    override fun canScrollVertically(): Boolean = false

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // With no items, all views are recycled and nothing is laid out.
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // 暂时移除并缓存所有子View，目的是用于后续重新排版
        detachAndScrapAttachedViews(recycler)

        // 分别计算每个item的偏移量
        (0 until itemCount).forEach { pos ->
            // 列宽
            val columnWidth = itemWidth
            // 1.获取复用的View
            val view = recycler.getViewForPosition(pos)
            // 2.将View添加到容器里
            addView(view)
            measureChildWithMargins(view, columnWidth, 0)
            // 获取显示的View对应的宽高（包括Margin）
            val decoratedWidth = columnWidth
            val decoratedHeight = getDecoratedMeasuredHeight(view)
            // 上下偏移量
            val line = pos / columnCount // 第几行
            // Example: with columnCount 5, position 7 lands in row 1, column 2.
            val column = pos % columnCount // 第几列

            // The row top uses this item's own height, so rows only stack evenly when items share
            // a height.
            var offsetTop = line * decoratedHeight // 处于水平方向上的第几行，就偏移几个子View的高度
            var offsetBottom = offsetTop + decoratedHeight

            //布局子item
            var offsetLeft = 0
            var offsetRight = 0
            if (isLayoutRTL()) {
                // In RTL the same offset is measured from the right edge, and the item extends
                // leftward by its width.
                offsetRight = width - ((gap / 2) + column * (seatItemWidth + gap) - border)
                offsetLeft = offsetRight - decoratedWidth
            } else {
                // Example: gap 10, seatItemWidth 60, border 4, column 2 gives 5 + 2 * 70 - 4 = 141
                // as the left edge.
                offsetLeft = ((gap / 2) + column * (seatItemWidth + gap) - border)
                offsetRight = offsetLeft + decoratedWidth
            }
            layoutDecorated(view, offsetLeft, offsetTop, offsetRight, offsetBottom)
        }
    }

    override fun onMeasure(
            recycler: RecyclerView.Recycler, state: RecyclerView.State,
            widthSpec: Int, heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        // 获取当前RecyclerView的宽高
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        var high = 0
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                val view = recycler.getViewForPosition(i)
                measureChildWithMargins(view, widthSpec, heightSpec)
                // Only the first item of each row adds height. Seven items in 5 columns add the
                // heights of positions 0 and 5.
                if (i % columnCount == 0) {
                    high += getDecoratedMeasuredHeight(view)
                }
            }
        }
        // The width always comes from the spec. The summed height is used unless the parent fixes
        // the height exactly.
        setMeasuredDimension(widthSize, if (heightMode == View.MeasureSpec.EXACTLY) heightSize else high)
    }
}
