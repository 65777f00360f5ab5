/*
 * Renders one effect cell in a grid. The host adapter asks for a holder, then binds an EQModel to
 * it: the effect's name and icon, the new tag and edit icon according to the model's flags, and
 * the selected state. Row clicks go to the listener given at construction.
 */
package com.lorrenia.recorder.recorderlib.ui.view.eq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.general.ui.beans.EQEffectUIBean
import itembinding.EQItemBinding

class RecordPreviewEQComponent(private val listener: RecordPreviewEQListener) : LegoComponent<RecordPreviewEQComponent.ViewHolder, RecordPreviewEQComponent.EQModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(EQItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: EQModel) {
        holder.binding.tvName.text = model.eqUIBean.getEQName()
        holder.binding.ivIcon.setImageResource(model.eqUIBean.getEQDefaultIcon())
        holder.binding.tvNewTag.visibility = if (model.showNewTag) View.VISIBLE else View.GONE
        holder.binding.ivEdit.visibility = if (model.showEditIcon) View.VISIBLE else View.GONE
        // The lambda captures this bind's model, so a recycled holder reports the model it was
        // bound to last.
        holder.binding.root.setOnClickListener {
            listener.onEQSelected(model)
        }
        holder.binding.viewSelectBg.isSelected = model.isSelected
        holder.binding.tvName.isSelected = model.isSelected
    }

    /**
     * The flags are mutable so selection can be changed in place on an existing model; all three
     * start false.
     */
    class EQModel(
        val eqType: String,
        val eqUIBean: EQEffectUIBean
    ) {
        var showNewTag: Boolean = false
        var showEditIcon: Boolean = false
        var isSelected: Boolean = false
    }

    class ViewHolder(val binding: EQItemBinding) : RecyclerView.ViewHolder(binding.root)
}
