/*
 * Holds the one text view of a title row, found by id through bindView, for the title component to
 * fill.
 */
package com.lorrenia.quasato.activity.duet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class JustDuetAggregationHistoryTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title by bindView<TextView>(R.id.wM)
}
