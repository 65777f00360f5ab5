/*
 * Renders one time option as a selectable row. getViewHolder inflates the shared setting item
 * layout, and onBindData fills it from a TimeOption and forwards taps to the
 * TimeItemClickListener. Because isSelected is a var, selection can be flipped on the same
 * TimeOption objects before they are bound again.
 */
package com.lorrenia.ktvlib.feature.teamfight.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.TeamFightSettingItemBinding

class TeamFightTimeSettingComponent(
    private val interaction: TimeItemClickListener
) : LegoComponent<TeamFightTimeSettingComponent.Holder, TeamFightTimeSettingComponent.TimeOption>() {

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(TeamFightSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: TimeOption) {
        holder.binding.apply {
            tvDescription.text = model.description
            // The mark is written on every bind so recycled rows never keep a stale selection.
            ivSelect.isVisible = model.isSelected
            // Rebinding replaces the listener, so the click reports the model currently bound.
            root.setOnClickListener {
                interaction.onItemClick(model)
            }
        }
    }

    class TimeOption(
        val itemId: Int,
        val description: String?,
        var isSelected: Boolean
    )

    class Holder(val binding: TeamFightSettingItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface TimeItemClickListener {
        fun onItemClick(model: TimeOption)
    }
}
