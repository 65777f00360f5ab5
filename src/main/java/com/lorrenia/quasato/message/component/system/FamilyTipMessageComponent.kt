/*
 * Shows a single informational tip row. It works the same way as the title component but inflates
 * layout nd: getViewHolder builds a FamilyTipViewHolder around that view, and onBindData writes
 * TipModel.tip into its TextView.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

/**
 * 家族基础信息提示
 *
 */

class FamilyTipMessageComponent : LegoComponent<FamilyTipMessageComponent.FamilyTipViewHolder, FamilyTipMessageComponent.TipModel>() {

    override fun getViewHolder(parent: ViewGroup): FamilyTipViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.nd, parent, false)
        return FamilyTipViewHolder(view)
    }

    override fun onBindData(holder: FamilyTipViewHolder, model: TipModel) {
        // A null tip is passed straight through, so the TextView shows empty text.
        holder.vTitle.text = model.tip
    }

    /**
     * Holds only the tip string; because it is a var, it can be changed after construction and
     * takes effect on the next bind.
     */
    class TipModel {
        init {
            hashCode().toString()
        }

        var tip: String? = null

        constructor(tip: String?) {
            this.tip = tip
        }
    }

    class FamilyTipViewHolder: RecyclerView.ViewHolder {
        constructor(view: View) : super(view)

        /**
         * Uses the same id rC as the title row, so both layouts must contain a TextView with that
         * id.
         */
        val vTitle: TextView by bindView(R.id.rC)
    }

}
