/*
 * Supplies a divider row by inflating a fixed layout. Binding sets nothing, so every divider looks
 * the same.
 */
package com.lorrenia.quasato.activity.duet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.starmakerapp.R
import model.DuetDividerItem

class JustDuetDividerComponent : LegoComponent<JustDuetDividerHolder, DuetDividerItem>() {

    override fun getViewHolder(parent: ViewGroup): JustDuetDividerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.t7, parent, false)
        return JustDuetDividerHolder(view)
    }

    /**
     * Nothing is read from the model, so the row shows only what the inflated layout already
     * defines.
     */
    override fun onBindData(holder: JustDuetDividerHolder, model: DuetDividerItem) {
    }
}
