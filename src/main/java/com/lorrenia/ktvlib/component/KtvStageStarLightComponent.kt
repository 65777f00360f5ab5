/*
 * Shows one star-light amount as a selectable list item and reports taps on it. onBindData writes
 * the amount as text and copies the model's selected flag onto the rb_star_light view's selected
 * state. It sends clicks to the optional StarLightInteraction, which gets back the same
 * StarLightModel that was bound.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class KtvStageStarLightComponent(private val interaction: StarLightInteraction?) :
    LegoComponent<KtvStageStarLightComponent.ViewHolder, KtvStageStarLightComponent.StarLightModel>() {


    interface StarLightInteraction {
        /**
         * 星光打赏点击
         */
        fun onStarLightClick(model:StarLightModel)

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ktv_stage_star_light, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: StarLightModel) {
        // The string template turns the Int amount into text. Passing the Int straight to setText
        // would be read as a resource id.
        holder.txtStarLight.text = "${model.starLight}"
        holder.rbStarLight.isSelected = model.selected
        // The listener is replaced on each bind, so a recycled view reports the model it was last
        // bound to. With a null interaction, taps do nothing.
        holder.itemView.setOnClickListener {
            interaction?.onStarLightClick(model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rbStarLight: View by bindView(R.id.rb_star_light)
        val txtStarLight: TextView by bindView(R.id.txt_star_light)
    }

    class StarLightModel(@JvmField val starLight: Int) {
        @JvmField
        var selected: Boolean = false
        @JvmField
        val starLightCopy= starLight


        /**
         * Equality and hashCode use only starLight. Two models with the same amount are equal even
         * when their selected flags differ, and toggling selected never changes the hash.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StarLightModel) return false
            return starLight == other.starLight
        }

        override fun hashCode(): Int {
            return starLight
        }

        override fun toString(): String {
            return "Model(starLight=$starLight)"
        }
    }


}
