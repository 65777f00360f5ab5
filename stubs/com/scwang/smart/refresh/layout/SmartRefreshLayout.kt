/*
 * Stand-in for SmartRefreshLayout (com.scwang.smart:refresh-layout-kernel, not served by the registries
 * reached): pull-to-refresh is AndroidX's SwipeRefreshLayout, which it extends (its own refresh listener,
 * isRefreshing; its first child is the content); load-more is written here: a drag upwards while the
 * content can't scroll further down starts it, shows the footer (a child that is a RefreshFooter, laid
 * over the layout's bottom) and tells the load-more listener, until [finishLoadMore].
 */
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    /** Told when a load-more starts. */
    fun interface OnLoadMoreListener {
        fun onLoadMore(refreshLayout: RefreshLayout)
    }

    private var loadMoreListener: OnLoadMoreListener? = null
    private var footer: View? = null
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var refreshListener: OnRefreshListener? = null

    /** Whether a load-more runs. */
    var isLoading: Boolean = false
        private set

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
        super.setOnRefreshListener(listener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // SwipeRefreshLayout pulls its first child (its target); the header and footer views are the library's
        // and go after the content. The footer is laid over the bottom while loading more.
        val parts = (0 until childCount).map { getChildAt(it) }.filter { it is RefreshFooter || it is MaterialHeader }
        parts.forEach { removeView(it); addView(it) }
        footer = parts.firstOrNull { it is RefreshFooter }
        footer?.visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        footer?.takeIf { it.visibility != GONE }?.let { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        footer?.takeIf { it.visibility != GONE }?.let { it.layout(0, height - it.measuredHeight, width, height) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> if (downY - ev.y > touchSlop && canLoadMore()) startLoadMore()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun canLoadMore(): Boolean {
        val content = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !is RefreshFooter && it !is MaterialHeader && it.javaClass.simpleName != "CircleImageView" }
        return loadMoreListener != null && !isLoading && !isRefreshing && content != null && !content.canScrollVertically(1)
    }

    private fun startLoadMore() {
        isLoading = true
        footer?.visibility = VISIBLE
        loadMoreListener?.onLoadMore(this)
    }

    /** Starts a refresh as a pull would: the spinner shows and the refresh listener is told. */
    fun autoRefresh(): Boolean {
        if (isRefreshing) return false
        isRefreshing = true
        refreshListener?.onRefresh()
        return true
    }

    override fun finishRefresh() {
        isRefreshing = false
    }

    override fun finishLoadMore() {
        isLoading = false
        footer?.visibility = GONE
    }
}
