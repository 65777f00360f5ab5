/*
 * Renders one "play all" row for a playlist on a profile tab. getViewHolder inflates the row and
 * sends a debounced tap to the optional LikesListener, and onBindData fills in the song count from
 * the model's playlist detail. The visibility flag is stored on the model rather than the holder,
 * so it stays set when views are recycled.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.databinding.ItemProfileTabPlayAllSongsBinding
import playlist.LikesListener

class PlayAllSongComponent(val listener: LikesListener? = null) : TraceLegoComponent<PlayAllSongComponent.ViewHolder, PlayAllSongComponent.PlayAllSongModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return ViewHolder(inflater, viewGroup).apply {
            // The click handler is attached once for each created holder, not on every bind, and a
            // null listener makes the tap do nothing.
            binding.llPlayAll.setOnDebouncedClick {
                listener?.onPlayAllClick()
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: PlayAllSongModel) {
        holder.model = model

        // Totals above 99 are shown as "99+", so 120 becomes "99+" while 42 stays "42". A missing
        // total counts as 0 for the comparison.
        holder.binding.tvSongCount.text =
                ResourceUtils.getString(R.string.yW, if ((model.detail?.songTotal ?: 0) > 99) "99+" else model.detail?.songTotal.toString())
    }

    override fun onViewVisible(holder: ViewHolder, model: PlayAllSongModel) {
        if (model.hasBeenVisible) {
            return
        }
        model.hasBeenVisible = true
    }

    class PlayAllSongModel(val detail: PlayListDetailModel?, var hasBeenVisible: Boolean = false)

    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) : BindingModelViewHolder<ItemProfileTabPlayAllSongsBinding, PlayAllSongModel>(inflater, parent, ItemProfileTabPlayAllSongsBinding::inflate)
}
