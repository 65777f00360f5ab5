/*
 * Holds the views of a split-line row: a title, its container, a progress view and loading
 * content, each looked up by id on first access.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TrendClickSplitLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView by bindView(com.lorrenia.quasato.shared.view.R.id.C1)
    val container: View by bindView(R.id.Y4)
    val progress: View by bindView(R.id.lu)
    val loadingContent: View by bindView(R.id.Hp)
}
