/*
 * Shows each tab as a title above a chip group filled with that tab's items. One selection
 * listener, passed in at construction, is shared by every tab's chip group.
 */
package com.lorrenia.quasato.contentclassify.topic.game.components

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.RoomsView
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.shared.view.ChipGroupRecyclerView

class TabAdapter(private val listener: ChipGroupRecyclerView.OnSelectedListener? = null) :
    ViewHolderDelegate<TabAdapter.TabHolder, PlayerTabConfig.Tab>() {

    override fun createViewHolder(parent: ViewGroup): TabHolder {
        val binding = RoomsView.inflate(LayoutInflater.from(parent.context), parent, false)
        return TabHolder(binding)
    }

    override fun onBindViewHolder(holder: TabHolder, model: PlayerTabConfig.Tab) {
        holder.binding.run {
            // A null title becomes an empty string and null items become an empty list, so the
            // views never receive null.
            title.text = model.tab ?: ""
            // The listener is assigned on every bind. With the default null listener, chip
            // selections are not reported.
            chipGroup.onSelectedListener = listener
            chipGroup.setData(model.items ?: emptyList())
        }
    }

    class TabHolder(val binding: RoomsView) : RecyclerView.ViewHolder(binding.root)
}
