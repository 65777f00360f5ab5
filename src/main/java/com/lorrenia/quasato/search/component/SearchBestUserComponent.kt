/*
 * Shows the best-matching user in search results and forwards taps and first-time visibility to an
 * optional Listener. onBindData stores the model as the row's view tag under R.id.J1 and binds it
 * with the current keyWord. The click handler set up in getViewHolder reads that tag back, so a
 * tap refers to the model bound at that moment.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.search.model.SearchBestUserModel
import com.lorrenia.quasato.search.viewholder.SearchBestUserViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

class SearchBestUserComponent(val listener: Listener?, var keyWord: String?) : TraceLegoComponent<SearchBestUserViewHolder, SearchBestUserModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchBestUserViewHolder {
        return SearchBestUserViewHolder(LayoutInflater.from(parent.context)
                .inflate(com.lorrenia.starmakerapp.R.layout.fa, parent, false)).apply {
            itemView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.value?.let {
                    listener?.onUserClick(it)
                }
            }
        }
    }

    override fun onViewVisible(holder: SearchBestUserViewHolder, model: SearchBestUserModel) {
        if (model.value.isShow.not()) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val height = holder.itemView.getHeight()
            val startY = location[1]
            if ((location[1] < ScreenUtils.getStatusBarHeight()) || ((startY + height) < ScreenUtils.getScreenHeight())) {
                model.value.isShow = true
                // isShow is set first, so onUserVisible fires once per model even if the row stays
                // visible across later callbacks.
                listener?.onUserVisible(model.value)
            }
        }
    }

    override fun onBindData(holder: SearchBestUserViewHolder, model: SearchBestUserModel) {
        holder.itemView.setTag(R.id.J1, model)
        holder.bind(model, keyWord)
    }

    interface Listener {
        fun onUserClick(item: SearchUser)
        fun onUserVisible(item: SearchUser)
    }

    private fun getTagModelByKey(view: View, key: Int): SearchBestUserModel? {
        // Returns null when no tag is set, and a tag of another type makes the cast throw.
        return view.getTag(key) as SearchBestUserModel?
    }
}
