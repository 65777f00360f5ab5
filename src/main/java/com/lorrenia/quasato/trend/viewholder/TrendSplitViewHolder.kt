/*
 * Row holder that exposes a title TextView and a content TextView, both found by bindView, for the
 * adapter to fill.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TrendSplitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView by bindView(R.id.eC)
    val content: TextView by bindView(R.id.fC)
    private val container: FrameLayout by bindView(R.id.Y4)

}
