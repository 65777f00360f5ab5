/*
 * Renders one tappable race label per model and toggles its selection on tap. Before a tap that
 * would select, it asks the listener whether more can be picked and shows a limit toast instead if
 * not. Otherwise it updates the label, changes the model in place and notifies the listener.
 */
package com.lorrenia.quasato.user.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemNuxSelectEthnicityBinding

class NuxSelectEthnicityComponent(
    val listener: Listener? = null
) : LegoComponent<
        NuxSelectEthnicityComponent.ViewHolder, NuxSelectEthnicityComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemNuxSelectEthnicityBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.binding.tvRace.text = model.race
        // Restored from the model on every bind, so a reused view shows the right state.
        holder.binding.tvRace.isSelected = model.isSelect
        holder.binding.tvRace.setOnClickListener {
            updateRaceStatus(holder, model)
        }
    }

    private fun updateRaceStatus(holder: ViewHolder, model: Model) {
        val selected = !model.isSelect
        // The != true check means a missing listener, or one returning false, blocks selecting;
        // deselecting never asks the listener.
        if (selected && listener?.canSelectMore() != true) {
            ToastUtils.show(R.string.nux_select_ethnicity_limit)
            return
        }
        holder.binding.tvRace.isSelected = selected
        // The model is changed in place, so later binds of the same object and the listener both
        // see the new state.
        model.isSelect = selected
        listener?.onRaceClicked(model)
    }

    class ViewHolder(val binding: ItemNuxSelectEthnicityBinding) :
        RecyclerView.ViewHolder(binding.root)

    data class Model(
        val race: String,
        var isSelect: Boolean
    )

    interface Listener {
        fun onRaceClicked(model: Model)

        fun canSelectMore(): Boolean
    }
}
