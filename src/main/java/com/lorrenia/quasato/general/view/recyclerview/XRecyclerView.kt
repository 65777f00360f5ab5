package com.lorrenia.quasato.general.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that asks its [LoadingListener] for a refresh when pulled down at its top and for more
 * items when scrolled to its end. Each request waits for [refreshComplete] or [loadMoreComplete];
 * loadMoreComplete(false) says there is nothing more to load.
 */
open class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ObservableRecyclerView(context, attrs, defStyle) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var listener: LoadingListener? = null
    private var pullRefreshEnabled = true
    private var loadingMoreEnabled = true
    private var refreshing = false
    private var loadingMore = false
    private var hasMore = true
    private var downY = -1f
    private val pullDistance = 60 * resources.displayMetrics.density

    fun setLoadingListener(listener: LoadingListener?) {
        this.listener = listener
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun refreshComplete() {
        refreshing = false
        hasMore = true
    }

    /** Refreshes as a pull does, unless a refresh is on. */
    fun refresh() {
        if (pullRefreshEnabled && !refreshing) {
            refreshing = true
            listener?.onRefresh()
        }
    }

    /** The pull's header row: this list pulls without one, so adapter positions are the data's own. */
    fun getRefreshHeader(): View? = null

    @JvmOverloads
    fun loadMoreComplete(hasMore: Boolean = true) {
        loadingMore = false
        this.hasMore = hasMore
    }

    /** Whether the list may ask for more ([loadMoreComplete] under the name the rank pages call). */
    fun setLoadMoreState(hasMore: Boolean) = loadMoreComplete(hasMore)

    private val headers = ArrayList<View>()

    /**
     * A view shown above the items. The adapter is then shown through a wrapper that puts the
     * headers first, so the adapter's own positions and notifications stay its items'.
     */
    fun addHeaderView(view: View) {
        headers.add(view)
        val current = adapter
        if (current is HeaderAdapter) current.notifyItemInserted(headers.size - 1) else if (current != null) setAdapter(current)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(if (adapter == null || headers.isEmpty() || adapter is HeaderAdapter) adapter else HeaderAdapter(adapter as Adapter<ViewHolder>))
    }

    private inner class HeaderAdapter(val items: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            items.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start + headers.size, count)
                override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) =
                    notifyItemRangeChanged(start + headers.size, count, payload)
                override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start + headers.size, count)
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start + headers.size, count)
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount() = headers.size + items.itemCount

        override fun getItemViewType(position: Int) =
            if (position < headers.size) HEADER_TYPE - position else items.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val header = HEADER_TYPE - viewType
            return if (header in headers.indices) object : ViewHolder(headers[header]) {} else items.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position >= headers.size) items.onBindViewHolder(holder, position - headers.size)
        }
    }

    private companion object {
        const val HEADER_TYPE = -1000
    }

    /** Marks a load its owner started (true) or ended: a list that is refreshing asks for no more. */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    /** Nothing more to load: the list stops asking for more. */
    fun showNoMore() = loadMoreComplete(false)

    /** A load has ended when [complete]; [hasMore] says whether the list may ask for more. */
    fun setLoadingState(complete: Boolean, hasMore: Boolean) {
        if (complete) {
            refreshing = false
            loadingMore = false
        }
        this.hasMore = hasMore
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && hasMore && !loadingMore && !refreshing &&
            atLoadPoint()
        ) {
            loadingMore = true
            listener?.onLoadMore()
        }
    }

    /** Whether the list has reached the place where it asks for more: its end. */
    protected open fun atLoadPoint(): Boolean = !canScrollVertically(1)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = e.y
            MotionEvent.ACTION_UP -> {
                if (pullRefreshEnabled && !refreshing && downY >= 0 && e.y - downY > pullDistance &&
                    !canScrollVertically(-1)
                ) {
                    refreshing = true
                    listener?.onRefresh()
                }
                downY = -1f
            }
        }
        return super.onTouchEvent(e)
    }
}
