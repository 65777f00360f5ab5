/*
 * Inflates a title row and writes the item's title into its single text view. No click handling or
 * image loading is attached.
 */
package com.lorrenia.quasato.activity.duet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.starmakerapp.R
import model.DuetTitleItem

class JustDuetAggregationHistoryTitleComponment :
    LegoComponent<JustDuetAggregationHistoryTitleHolder, DuetTitleItem>() {

    override fun getViewHolder(parent: ViewGroup): JustDuetAggregationHistoryTitleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.v7, parent, false)
        return JustDuetAggregationHistoryTitleHolder(view)
    }

    override fun onBindData(holder: JustDuetAggregationHistoryTitleHolder, model: DuetTitleItem) {
        // The text is replaced on every bind, so a recycled row shows only the current item's
        // title.
        holder.title.text = model.title()
    }
}
