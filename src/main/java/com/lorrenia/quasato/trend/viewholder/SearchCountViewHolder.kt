/*
 * Holds a feed row's count area, count text, search button and moment-sort control, each looked up
 * by view ID; the holder itself adds no behaviour.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding

class SearchCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val countLayout: View by viewBinding(R.id.lyt_count)
    val btnSearch: View by viewBinding(R.id.bt_search)
    val txtCount: TextView by viewBinding(R.id.txt_count)
    val sortMoment: View by viewBinding(R.id.moment_sort)
}
