/*
 * Shows the explanatory header of the family square. RuleModel carries no data, so binding does
 * nothing, and the row's only behaviour is forwarding a tap on the tip icon to
 * RuleInteraction.onRuleClick.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

/**
 * 家族广场说明区域
 */
class FamilySquareRuleComponent(private val interaction: RuleInteraction) : LegoComponent<FamilySquareRuleComponent.ViewHolder, FamilySquareRuleComponent.RuleModel>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivTip: ImageView by bindView(R.id.c3)
    }

    class RuleModel

    interface RuleInteraction {
        fun onRuleClick()
    }

    override fun onBindData(holder: ViewHolder, model: RuleModel) {
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.N0, parent, false)
        // The listener is attached once, when the holder is created, since nothing it does depends
        // on the bound model.
        return ViewHolder(itemView).apply {
            ivTip.setOnClickListener {
                interaction.onRuleClick()
            }
        }
    }

}
