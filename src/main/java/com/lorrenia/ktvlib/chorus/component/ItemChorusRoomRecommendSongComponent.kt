/*
 * Binds a SongBean into a row of the recommended-song list, showing the title, the artist and a
 * cover with rounded corners. The row also has a sing button that passes the row's adapter
 * position and the song to a callback supplied by the caller. getViewHolder inflates the row
 * binding without attaching it to the parent, and onBindData fills the row and sets the click
 * listener again on every bind.
 */
package com.lorrenia.ktvlib.chorus.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.shared.resource.R
import vs.ItemChorusRoomRecommendSongBinding

class ItemChorusRoomRecommendSongComponent :
    LegoComponent<ItemChorusRoomRecommendSongComponent.ViewHolder, SongBean>() {
    /**
     * The owner sets this; while it is null, taps on the sing button do nothing.
     */
    var onSingClick: ((Int, SongBean) -> Unit)? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemChorusRoomRecommendSongBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHoder: ViewHolder, data: SongBean) {
        viewHoder.bindSong(data)
        // The listener is replaced on each bind so that a recycled holder reports its current
        // song. The position is read when the click happens, so it can be RecyclerView.NO_POSITION
        // if the row has already been removed.
        viewHoder.binding.btnSing.setOnClickListener {
            onSingClick?.invoke(
                viewHoder.bindingAdapterPosition,
                data,
            )
        }
    }

    class ViewHolder(val binding: ItemChorusRoomRecommendSongBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindSong(songsBean: SongBean) {
            binding.tvTitle.text = songsBean.title
            binding.tvArtist.text = songsBean.artist
            val context = itemView.context
            // When the context fails isValid, Glide is skipped entirely and the cover view keeps
            // whatever image it showed before.
            val glide = if (context != null && context.isValid()) {
                Glide.with(context)
            } else {
                null
            }
            glide?.load(songsBean.cover_image)
                ?.placeholder(R.drawable.song_cover_placeholder)
                ?.error(R.drawable.song_cover_placeholder)
                ?.transform(RoundedCorners(DensityUtils.toPx(8f)))
                ?.into(binding.ivCover)
        }
    }
}
