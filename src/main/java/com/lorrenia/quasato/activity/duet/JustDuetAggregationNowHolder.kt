/*
 * Holds the cover, join text and description views of the featured card, found by id through
 * bindView. The cover and join views share ids with the card holder.
 */
package com.lorrenia.quasato.activity.duet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class JustDuetAggregationNowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivDuetCover by bindView<ImageView>(R.id.Jg)
    val tvDuetJoin by bindView<TextView>(R.id.WF)
    val tvDuetDesc by bindView<TextView>(R.id.VF)
}
