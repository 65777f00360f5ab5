/*
 * Holds the tip icon and tip text of a rule header row, each looked up by id through bindView.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TrendBillboardRuleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivTip: ImageView by bindView(R.id.fk)

    val tvTip: TextView by bindView(R.id.cK)
}
