/*
 * Holds the two views of a load-more row, the loading indicator and the openMore button, which
 * CommentLoadMoreComponent shows one at a time while a page request runs.
 */
package com.lorrenia.quasato.playlist.comment.component

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.starmakerapp.R

class LoadMoreHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
    val loading: STLoadingViewOptimized by bindView(R.id.Qq)
    val openMore: TextView by bindView(R.id.Rs)

}
