/*
 * Keeps one RecyclerView row and exposes its title TextView, while a second TextView stays
 * private; both are found by id through bindView.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TrendDataNumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView by bindView(R.id.rC)
    private val container: TextView by bindView(R.id.Y4)

}
