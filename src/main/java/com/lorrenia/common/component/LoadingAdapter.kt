/*
 * Shows a full-width loading row with text from LoadingModel.content. On every bind it schedules
 * one call to the given LoadMoreAdapter.LoadMoreListener, so showing the row starts the next fetch
 * without any tap.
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
import com.lorrenia.quasato.core.toolkit.ext.castOrNull

class LoadingAdapter(
    private var executor: LoadMoreAdapter.LoadMoreListener? = null
) : ViewHolderDelegate<LoadingAdapter.LoadingHolder, LoadingAdapter.LoadingModel>() {

    class LoadingModel(var content: String) {
        /**
         * LoadingModel is not a data class, so this value comes once, at construction, from the
         * default identity-based hashCode and follows the instance rather than its content.
         */
        val stableId = hashCode()
    }

    override fun createViewHolder(viewGroup: ViewGroup): LoadingHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.D, viewGroup, false)
        return LoadingHolder(view)
    }

    override fun onBindViewHolder(holder: LoadingHolder, model: LoadingModel) {
        holder.itemView.layoutParams.castOrNull(StaggeredGridLayoutManager.LayoutParams::class.java)?.isFullSpan = true
        holder.textView.text = model.content
        // Showing the loading row triggers the next load once the item is laid out.
        holder.itemView.post {
            // Runs later from the view's message queue on the main thread; a null executor makes
            // the posted task do nothing.
            executor?.onLoadMore()
        }
    }

    class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView by lazy {
            // Looked up once on first access and cached; the cast throws if the view with this id
            // is missing or is not a TextView.
            itemView.findViewById<View>(R.id.y0) as TextView
        }
    }

    companion object {
    }
}
