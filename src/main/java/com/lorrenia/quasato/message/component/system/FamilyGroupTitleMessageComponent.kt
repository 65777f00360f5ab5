/*
 * Shows a single section title row. getViewHolder inflates layout md, attached to the parent's
 * layout params, into FamilyTipViewHolder, and onBindData copies TitleModel.tip into that holder's
 * one TextView. The model holds nothing but the tip text.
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

class FamilyGroupTitleMessageComponent : LegoComponent<FamilyGroupTitleMessageComponent.FamilyTipViewHolder, FamilyGroupTitleMessageComponent.TitleModel>() {

    override fun getViewHolder(parent: ViewGroup): FamilyTipViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.md, parent, false)
        return FamilyTipViewHolder(view)
    }

    override fun onBindData(holder: FamilyTipViewHolder, model: TitleModel) {
        // A null tip is passed straight to the TextView, which then shows empty text.
        holder.vTitle.text = model.tip
    }

    /**
     * Mutable holder for one title string; tip can be replaced after construction and is read
     * again on the next bind.
     */
    class TitleModel {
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
         * The TextView is obtained through the bindView delegate using id rC in the holder's view.
         */
        val vTitle: TextView by bindView(R.id.rC)
    }

}
