/*
 * Holds the header row of a moment list: a count area and its text, a sort control and a search
 * button, exposed for the code that binds and wires them.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class MomentsHeaderCountViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    val countLayout: View by bindView(R.id.nq)

    val sortMoment: TextView by bindView(R.id.bs)

    val btnSearch: View by bindView(R.id.r1)

    val txtCount: TextView by bindView(R.id.SN)

}
