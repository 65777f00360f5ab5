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

/**
 * A list's "load more" footer: shows the model's title and, on a tap, asks [onLoadMore] for the
 * next page (unless the model says there is no more).
 */
class LoadMoreComponent(
    private val onLoadMore: (() -> Unit)? = null
) : ViewHolderDelegate<LoadMoreComponent.TagViewHolder, LoadMoreComponent.Model>() {

    class Model(@JvmField var title: String) {
        var isNoMore = false
        var backgroundColor: Int? = null
        var textColor: Int? = null

        /** The footer's text, as the topic pages set it. */
        var text: String
            get() = title
            set(value) {
                title = value
            }

        fun setBackgroundColor(color: Int) {
            backgroundColor = color
        }
    }

    override fun createViewHolder(parent: ViewGroup): TagViewHolder =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.C, parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, model: Model) {
        holder.itemView.layoutParams.castOrNull(StaggeredGridLayoutManager.LayoutParams::class.java)?.isFullSpan = true
        model.backgroundColor?.let { holder.itemView.setBackgroundColor(it) }
        holder.title.text = model.title
        holder.title.setOnClickListener { if (!model.isNoMore) onLoadMore?.invoke() }
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bind(R.id.E0)
    }
}
