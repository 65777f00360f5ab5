/*
 * Holds the title element and the nested list of a ranking row, exposed so whoever fills the row
 * can set the title and give the list its adapter.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.starmakerapp.R

class MomentCpRankViewHolder(itemView: View)  :
        RecyclerView.ViewHolder(itemView) {

    val titleLayout: TrendFeedTitleElement by bindView(R.id.tC)

    val recyclerView: RecyclerView by bindView(R.id.Te)
}
