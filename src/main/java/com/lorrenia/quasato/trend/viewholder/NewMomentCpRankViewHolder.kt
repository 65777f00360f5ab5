/*
 * Holds a ranking row whose title is a plain ConstraintLayout with its own text view, next to a
 * nested list, all exposed for the code that fills the row.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class NewMomentCpRankViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val titleLayout: ConstraintLayout by bindView(R.id.tC)

    val recyclerView: RecyclerView by bindView(R.id.Te)

    val tvTitle: TextView by bindView(R.id.vM)
}
