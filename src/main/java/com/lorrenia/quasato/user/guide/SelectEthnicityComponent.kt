/*
 * Binds one race row, showing its name and a check mark when selected, and reports row clicks to
 * the given callback by race string. Model is immutable, so a change in selection needs a new
 * copy.
 */
package com.lorrenia.quasato.user.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ItemSelectEthnicityBinding

class SelectEthnicityComponent(val onItemClick: (String) -> Unit) :
    LegoComponent<SelectEthnicityComponent.ViewHolder, SelectEthnicityComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(ItemSelectEthnicityBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.binding.txtRace.text = model.race
        // INVISIBLE rather than GONE keeps the mark's space, so the row text does not shift when
        // the mark toggles.
        holder.binding.imgCheck.visibility = if (model.isSelect)
            View.VISIBLE else View.INVISIBLE
        // The listener is set again on each bind, so it always captures the race of the row's
        // current model.
        holder.binding.root.setOnClickListener { onItemClick(model.race) }
    }

    data class Model(val race: String, val isSelect: Boolean)

    class ViewHolder(val binding: ItemSelectEthnicityBinding) : RecyclerView.ViewHolder(binding.root)
}
