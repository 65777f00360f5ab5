package com.lorrenia.quasato.search.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel

/**
 * The search tabs' list base under the names the user and artist-song tabs' adapters call: it is
 * [SearchBaseTabAdapter] (its rows, view types and feedback row), with the list as [getDataList],
 * the subclass's rows as [createItemViewHolder]/[bindItemViewHolder], and a row's first showing
 * on screen as [onItemShow] (or [onItemShown]).
 */
abstract class BaseListAdapter<T> : SearchBaseTabAdapter<T>() {

    @JvmField val TYPE_BEST_USER = bestViewType
    @JvmField val TYPE_BEST_SONG = bestViewType
    @JvmField val TYPE_BEST_HEADER = headerViewType
    @JvmField val TYPE_FOOTER = footerViewType
    @JvmField val TYPE_EMPTY = emptyViewType

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun getDataList(): MutableList<Any> = getItems()

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun createOtherViewHolder(parent: ViewGroup, viewType: Int) = createItemViewHolder(parent, viewType)

    override fun bindOtherViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) = bindItemViewHolder(viewHolder, position)

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) = bindItemViewHolder(holder, position)

    override fun replaceItems(items: T) = setData(items)

    override fun appendItems(items: T) = appendData(items)

    /** Shows [data] in place of the rows. */
    @SuppressLint("NotifyDataSetChanged")
    open fun setData(data: T) {
        getDataList().clear()
        getDataList().addAll(rowsOf(data))
        onDataChanged()
        notifyDataSetChanged()
    }

    /** Adds a further page of [data]. */
    @SuppressLint("NotifyDataSetChanged")
    open fun addData(data: T) {
        getDataList().addAll(rowsOf(data))
        onDataChanged()
        notifyDataSetChanged()
    }

    open fun appendData(data: T) = addData(data)

    /** The rows of a page of results (a list). */
    private fun rowsOf(data: T): List<Any> = (data as? List<*>)?.filterNotNull().orEmpty()

    /** The rows changed: the feedback row, if the search gave one, takes its place among them. */
    open fun onDataChanged() = insertFeedback()

    /** Nothing more was found: the no-content row closes the list. */
    open fun showEmptyState() {
        getDataList().add(TrendNoContentViewModel())
    }

    /** A row has come on screen. */
    open fun onItemShow(holder: RecyclerView.ViewHolder, position: Int) {}

    open fun onItemShown(holder: RecyclerView.ViewHolder, position: Int) = onItemShow(holder, position)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) onItemShown(holder, position)
    }
}
