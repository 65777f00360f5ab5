/*
 * Renders one score option as a selectable row. getViewHolder inflates a
 * TeamFightSettingItemBinding row without attaching it to the parent. onBindData fills that row
 * from a ScoreOption and passes taps to the listener given at construction. isSelected is a val,
 * so showing a different selection needs new ScoreOption objects bound again.
 */
package com.lorrenia.ktvlib.feature.teamfight.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.TeamFightSettingItemBinding

class TeamFightScoreSettingComponent(
    private val interaction: ScoreItemClickListener
) : LegoComponent<TeamFightScoreSettingComponent.Holder, TeamFightScoreSettingComponent.ScoreOption>() {

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(TeamFightSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: ScoreOption) {
        holder.binding.apply {
            tvDescription.text = model.description
            // The check mark is set on every bind, shown or hidden. A recycled holder would
            // otherwise keep the previous row's mark.
            ivSelect.isVisible = model.isSelected
            // The listener is replaced on each bind, so a reused holder reports the model it shows
            // now.
            root.setOnClickListener {
                interaction.onItemClick(model)
            }
        }
    }

    class ScoreOption(
        val isCoinOnly: Boolean,
        val description: String?,
        val isSelected: Boolean
    )

    class Holder(val binding: TeamFightSettingItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface ScoreItemClickListener {
        fun onItemClick(model: ScoreOption)
    }
}
