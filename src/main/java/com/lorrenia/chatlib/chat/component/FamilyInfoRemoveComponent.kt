/*
 * Shows a single remove button in a LegoComponent list. getViewHolder inflates the row, and
 * onBindData sets a click handler on its icon that calls requestLaunchRemove on the
 * FamilyInteraction given to the constructor. The bound model is never read, so every row built by
 * this component behaves the same.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.IconView
import interaction.FamilyInteraction

class FamilyInfoRemoveComponent(private val interaction: FamilyInteraction) : LegoComponent<FamilyInfoRemoveComponent.ViewHolder, FamilyInfoRemoveComponent.FamilyRemoveModel>() {
    override fun onBindData(holder: ViewHolder, model: FamilyRemoveModel) {
        holder.imgCover.setOnDebouncedClick {
            interaction.requestLaunchRemove()
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.n2, viewGroup, false))
    }

    /**
     * fromFamilyGroup defaults to false, and nothing in this component reads it.
     */
    class FamilyRemoveModel(@JvmField var fromFamilyGroup: Boolean = false)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: IconView by bindView(R.id.m4)
    }
}
