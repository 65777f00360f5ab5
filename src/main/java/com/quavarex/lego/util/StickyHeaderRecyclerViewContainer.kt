package com.quavarex.lego.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A frame around a list that keeps the current section's header pinned at its top: rows of the
 * registered view types are headers, and while the list scrolls the last header at or above the
 * first visible row is shown over the list, bound by the list's own adapter.
 */
class StickyHeaderRecyclerViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stickyTypes = HashSet<Int>()
    private var recyclerView: RecyclerView? = null
    private var headerHolder: RecyclerView.ViewHolder? = null
    private var headerPosition = RecyclerView.NO_POSITION

    /** Rows of [viewType] become section headers that stay pinned. */
    fun addStickyViewType(viewType: Int) {
        stickyTypes.add(viewType)
        recyclerView?.let { updateHeader(it) }
    }

    /** [addStickyViewType] under the short name the find-friend page calls. */
    fun e(viewType: Int) = addStickyViewType(viewType)

    /** [addStickyViewType] under the names the friend pickers call. */
    fun registerStickyViewType(viewType: Int) = addStickyViewType(viewType)

    fun addStickyType(viewType: Int) = addStickyViewType(viewType)

    /** Pins the header of the rows now shown (the share friend picker calls it after new rows). */
    fun refreshStickyHeader() {
        recyclerView?.let { updateHeader(it) }
    }

    /** [refreshStickyHeader] under the name the invite picker calls. */
    fun refreshSticky() = refreshStickyHeader()

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is RecyclerView && recyclerView == null) {
            recyclerView = child
            child.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updateHeader(recyclerView)
            })
            child.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateHeader(child) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateHeader(list: RecyclerView) {
        val adapter = list.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return
        val first = (list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        var position = first
        while (position >= 0 && adapter.getItemViewType(position) !in stickyTypes) position--
        if (first == RecyclerView.NO_POSITION || position < 0) {
            headerHolder?.itemView?.visibility = View.GONE
            return
        }
        val viewType = adapter.getItemViewType(position)
        var holder = headerHolder
        if (holder == null || holder.itemViewType != viewType) {
            holder?.let { removeView(it.itemView) }
            holder = adapter.createViewHolder(list, viewType)
            addView(holder.itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            headerHolder = holder
            headerPosition = RecyclerView.NO_POSITION
        }
        if (headerPosition != position) {
            adapter.bindViewHolder(holder, position)
            headerPosition = position
        }
        holder.itemView.visibility = View.VISIBLE
    }
}
