/*
 * Shows a full-width load-more row whose text comes from LoadMoreModel.title. Tapping the text
 * forwards to the current LoadMoreListener, which can be passed to the constructor or replaced
 * later with setListener.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.core.toolkit.ext.castOrNull

class LoadMoreAdapter(
    private var loadMoreListener: LoadMoreListener? = null
) : ViewHolderDelegate<LoadMoreAdapter.LoadMoreHolder, LoadMoreAdapter.LoadMoreModel>() {
    data class LoadMoreModel(
        var title: String
    ) {
        override fun toString(): String = "Model(title=$title)"
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }

    override fun createViewHolder(viewGroup: ViewGroup): LoadMoreAdapter.LoadMoreHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.C, viewGroup, false)
        return LoadMoreHolder(view)
    }

    override fun onBindViewHolder(holder: LoadMoreAdapter.LoadMoreHolder, model: LoadMoreAdapter.LoadMoreModel) {
        // Under a StaggeredGridLayoutManager the row spans all columns; with other layout managers
        // castOrNull yields null and nothing is set.
        holder.itemView.layoutParams.castOrNull(StaggeredGridLayoutManager.LayoutParams::class.java)?.isFullSpan = true
        holder.mLoadMore.text = model.title
        // The listener field is read at click time, not bind time, so a later setListener call
        // also affects rows already bound; with a null listener a tap does nothing.
        holder.mLoadMore.setOnClickListener { loadMoreListener?.onLoadMore() }
    }

    class LoadMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLoadMore: TextView by bind(R.id.E0)
    }

    fun setListener(listener: LoadMoreListener?) {
        this.loadMoreListener = listener
    }
}
