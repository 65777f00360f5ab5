/*
 * A list item that shows loading text and asks executor for more data each time it is bound.
 * Showing the row is itself the trigger, with no tap needed. isWhite picks between a resource
 * colour and a fixed dark grey for the text.
 */
package com.lorrenia.quasato.shared.view.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.castOrNull
import com.lorrenia.quasato.shared.view.R

class LoadingItemComponent(
    var executor: LoadMoreComponent.OnLoadMoreListener? = null,
    private val isWhite: Boolean = false
) :
    LegoComponent<LoadingItemComponent.ViewHolder, LoadingItemComponent.LoadingItemModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.F, viewGroup, false))

    override fun onBindData(holder: ViewHolder, model: LoadingItemModel) {
        // Same full-span rule as the footer: it spans every column only in a staggered grid.
        holder.itemView.layoutParams.castOrNull<StaggeredGridLayoutManager.LayoutParams>()
            ?.let { it.isFullSpan = true }
        if (isWhite) {
            holder.textView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.T1))
        } else {
            holder.textView.setTextColor(Color.parseColor("#FF4C4C4C"))
        }
        holder.textView.text = model.content
        // Posting defers the callback until after the current bind instead of running it inside
        // binding. Every bind posts again, so a rebound row can call onLoadMore more than once.
        holder.itemView.post {
            executor?.onLoadMore()
        }
    }

    class LoadingItemModel(
        var content: String
    ) {
        /**
         * LoadingItemModel does not override hashCode, so this id is identity-based and fixed at
         * construction. Two models with the same content get different ids.
         */
        val stableId = hashCode()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The TextView lookup runs once per holder, on first access, and is reused on every later
         * bind.
         */
        val textView: TextView by lazy { findTextView(itemView) }
        private fun findTextView(view: View): TextView {
            return view.findViewById<View>(R.id.M1) as TextView
        }
    }

    companion object {
        const val LOAD_MORE_CHECK_LIMIT = 3
    }
}
