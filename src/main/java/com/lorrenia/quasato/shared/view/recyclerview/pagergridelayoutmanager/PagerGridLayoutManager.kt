package com.lorrenia.quasato.shared.view.recyclerview.pagergridelayoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays a list out in pages of [rows] x [columns] items, one page after another along [orientation]
 * (RecyclerView.HORIZONTAL or VERTICAL), and tells its listener which page shows and how many there are.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, orientation: Int) :
    LinearLayoutManager(null as Context?, orientation, false) {

    interface OnPageChangeListener {
        fun onPageSelected(pageIndex: Int)
        fun onPageSizeChanged(pageSize: Int)
    }

    private var listener: OnPageChangeListener? = null
    private var pageIndex = -1
    private var pageSize = -1

    private val perPage: Int get() = (rows * columns).coerceAtLeast(1)

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        this.listener = listener
    }

    /** Each item fills the list, a page of its own (the guide pages its steps one by one). */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        val pages = (state.itemCount + perPage - 1) / perPage
        if (pages != pageSize) {
            pageSize = pages
            listener?.onPageSizeChanged(pages)
        }
        updatePage()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) updatePage()
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        requestLayout()
    }

    private fun updatePage() {
        val first = findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 } ?: findFirstVisibleItemPosition()
        if (first < 0) return
        val page = first / perPage
        if (page != pageIndex) {
            pageIndex = page
            listener?.onPageSelected(page)
        }
    }
}
