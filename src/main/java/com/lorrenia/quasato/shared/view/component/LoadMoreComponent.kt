/*
 * A full-width list footer that shows a title and calls loadMoreListener when tapped. The listener
 * is a var, so it can be attached or replaced after the component is built, and a tap with no
 * listener does nothing.
 */
package com.lorrenia.quasato.shared.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.castOrNull
import com.lorrenia.quasato.shared.view.R

class LoadMoreComponent(var loadMoreListener: OnLoadMoreListener? = null) : LegoComponent<LoadMoreComponent.ViewHolder, LoadMoreComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.E, viewGroup, false))

    override fun onBindData(holder: ViewHolder, model: Model) {
        // In a staggered grid the footer spans every column. Under other layout managers the cast
        // yields null and the params are left alone.
        holder.itemView.layoutParams.castOrNull<StaggeredGridLayoutManager.LayoutParams>()?.let { it.isFullSpan = true }
        holder.mLoadMore.text = model.title
        // The listener is read when the tap happens rather than at bind time, so a replacement set
        // later still takes effect.
        holder.mLoadMore.setOnClickListener {
            loadMoreListener?.onLoadMore()
        }
    }

    data class Model(
            var title: String
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mLoadMore: TextView by bindView(R.id.W1)
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }
}
