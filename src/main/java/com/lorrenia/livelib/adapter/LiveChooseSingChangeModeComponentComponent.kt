/*
 * Renders one selectable mode row in a lego-component list. getViewHolder inflates the row
 * binding, and onBindData fills it from a ChangeModeItem, which carries the row's text resource,
 * its mode value and its selected flag. A debounced tap on the row passes the row's updateMode to
 * the ItemClickListener.
 */
package com.lorrenia.livelib.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemChangeModeBinding

class LiveChooseSingChangeModeComponentComponent(
    val addStyle: Int,
    private val interaction: ItemClickListener
) :
    LegoComponent<LiveChooseSingChangeModeComponentComponent.Holder, LiveChooseSingChangeModeComponentComponent.ChangeModeItem>() {

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(
            ItemChangeModeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindData(holder: Holder, model: ChangeModeItem) {
        holder.binding.apply {
            this.root.setOnDebouncedClick {
                // The listener is set again on each bind, so it reports the mode of whichever item
                // the recycled holder now shows.
                interaction.onItemClick(model.updateMode)
            }
            text.setText(model.textRes)
            // The check view is shown only when addStyle equals 1, but its selected state is set
            // for every item anyway.
            vCheck.isVisible = addStyle == 1
            vCheck.isSelected = model.selected
        }
    }

    interface ItemClickListener {
        fun onItemClick(updateMode: Int)
    }

    class ChangeModeItem(
        @StringRes val textRes: Int,
        val updateMode: Int,
        val selected: Boolean
    )

    class Holder(val binding: ItemChangeModeBinding) : RecyclerView.ViewHolder(binding.root)
}
