/*
 * Holds the cover image and join text of a duet card, found by id through bindView. The featured
 * card holder uses the same two ids.
 */
package com.lorrenia.quasato.activity.duet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class JustDuetAggregationHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivDuetCover by bindView<ImageView>(R.id.Jg)
    val tvDuetJoin by bindView<TextView>(R.id.WF)
}
