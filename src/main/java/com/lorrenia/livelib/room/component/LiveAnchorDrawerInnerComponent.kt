/*
 * Shows one group of the anchor drawer: an optional title above a nested list. The nested list
 * wraps each entry in LiveDrawerEntryComponent.DrawerItemModel and renders it with
 * LiveDrawerEntryComponent. That component shares this component's interaction.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import databinding.LiveAnchorDrawerInnerBinding

class LiveAnchorDrawerInnerComponent(
    private val interaction: LiveDrawerEntryComponent.ItemInteraction
) : LegoComponent<LiveAnchorDrawerInnerComponent.ViewHolder, LiveDrawerGroupEntity>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LiveAnchorDrawerInnerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: LiveDrawerGroupEntity) {
        viewHolder.binding.title.run {
            // The title is hidden when it is null or empty, so no blank gap is left.
            isVisible = !model.title.isNullOrEmpty()
            text = model.title
        }
        // 二级列表
        val adapter = createAdapter()
        // A new adapter is made on every bind, so a recycled row never shows the previous group's
        // entries.
        viewHolder.binding.recyclerView.adapter = adapter
        // When items is null, no data is handed to the adapter and the nested list stays empty.
        model.items?.map { LiveDrawerEntryComponent.DrawerItemModel(it) }?.let { adapter.q(it) }
    }

    class ViewHolder(val binding: LiveAnchorDrawerInnerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The outer interaction is passed on, so clicks in the nested list reach the same handler as
     * the drawer.
     */
    private fun createAdapter() : LegoAdapter = LegoAdapter().apply {
        x(LiveDrawerEntryComponent(interaction))
    }
}
