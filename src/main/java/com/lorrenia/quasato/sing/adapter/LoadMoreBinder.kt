/*
 * Shows a load-more row and runs the onLoadMore callback each time that row is bound, so
 * displaying the tail item is what requests the next page.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R

/**
 * 加载更多视图
 * 条目加载回调会获取更多数据
 *
 */
class LoadMoreBinder(
        private val onLoadMore: Runnable?
) : ViewHolderDelegate<LoadMoreBinder.LoadMoreHolder, LoadMoreBinder.LoadMoreModel>() {

    companion object {
        /**
         * One instance is shared by every adapter and binder through getLoadingModel.
         */
        private val loadingModel = LoadMoreModel(null)

        fun getLoadingModel() = loadingModel
    }

    override fun bindViewHolder(holder: LoadMoreHolder, model: LoadMoreModel) {
        val tvLoadMore = holder.itemView.findViewById<TextView>(R.id.tv_load_more)
        val text = model.text
        // A null text shows the common loading string.
        if (text != null) {
            tvLoadMore.setText(text)
        } else {
            tvLoadMore.setText(R.string.common_loading)
        }
        // This runs on every bind, so a rebind, such as after notifyDataSetChanged, can call it
        // again; a null callback makes the row display-only.
        onLoadMore?.run()
    }

    override fun createViewHolder(parent: ViewGroup): LoadMoreHolder {
        return LoadMoreHolder(parent)
    }

    class LoadMoreHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_load_more, parent, false))

    data class LoadMoreModel(
            var text: String?
    )
}
