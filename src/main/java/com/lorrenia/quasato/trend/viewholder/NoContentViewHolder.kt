/*
 * Holds a placeholder row. model must be assigned before it is read, or the access throws.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel

class NoContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var model: TrendNoContentViewModel
}
