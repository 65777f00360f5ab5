/*
 * Renders a family trait label chip through view binding, with a compact style when it is shown
 * inside a list. The style is applied once per holder in getViewHolder, and onBindData only sets
 * the label's name.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import com.lorrenia.quasato.shared.resource.R as SharedR
import ec0.ItemFamilyTraitLabelBinding

/**
 * isListView is read only when a holder is created, so changing it later affects new holders but
 * not ones already built.
 */
class FamilyTraitLabelComponent(var isListView: Boolean) :
    LegoComponent<FamilyTraitLabelComponent.ViewHolder, FamilyTraitLabelComponent.TraitLabelModel>() {

    class TraitLabelModel(val label: FamilyTraitLabel)

    class ViewHolder(val binding: ItemFamilyTraitLabelBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFamilyTraitLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ViewHolder(binding)
        if (isListView) {
            // In list style the root is forced to 16dp tall, and the label text is set to 10sp in
            // colour T.
            holder.binding.root.layoutParams = holder.binding.root.layoutParams.apply {
                height = ResourceUtils.dp2px(16)
            }
            holder.binding.tvLabel.textSize = 10f
            holder.binding.tvLabel.setTextColor(ResourceUtils.getColor(SharedR.color.T))
        }

        return holder
    }

    override fun onBindData(holder: ViewHolder, model: TraitLabelModel) {
        holder.binding.tvLabel.text = model.label.name
    }
}
