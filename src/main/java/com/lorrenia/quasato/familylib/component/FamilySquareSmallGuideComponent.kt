/*
 * Shows the create-family button on the family square. GuideModel carries no data and only selects
 * this row. Each bind applies the accent style and sets a click listener that calls
 * GuideInteraction.onCreateFamily.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.view.QuasaToButton

/**
 * 广场创建家族按钮
 */
class FamilySquareSmallGuideComponent(val ineraction: GuideInteraction) : LegoComponent<FamilySquareSmallGuideComponent.ViewHolder, FamilySquareSmallGuideComponent.GuideModel>() {
    interface GuideInteraction {
        fun onCreateFamily()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnCreateFamily: QuasaToButton by bindView(R.id.U)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.q1, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Style and listener are applied on every bind rather than at holder creation, so a recycled
     * row is restyled each time it is shown.
     */
    override fun onBindData(holder: ViewHolder, model: GuideModel) {
        holder.btnCreateFamily.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        holder.btnCreateFamily.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                ineraction.onCreateFamily()
            }
        })
    }

    /**
     * It has no fields; an instance only tells the list to show this component.
     */
    class GuideModel
}
