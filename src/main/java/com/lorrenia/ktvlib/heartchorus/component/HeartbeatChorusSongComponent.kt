/*
 * Binds a song row with its title, artist and a rounded cover, and forwards taps on the click area
 * to the optional onSingClick callback. The callback receives the holder's current adapter
 * position and the bound song. Nothing happens on a tap while the callback is unset.
 */
package com.lorrenia.ktvlib.heartchorus.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.resource.R

import databinding.ItemSongBinding

class HeartbeatChorusSongComponent : LegoComponent<HeartbeatChorusSongComponent.ViewHolder, SongBean>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: SongBean) {
        holder.bindSong(item)
        // bindingAdapterPosition is read at click time, so it reflects moves made after binding.
        // It can be RecyclerView.NO_POSITION if the holder has been removed.
        holder.binding.clickArea.setOnClickListener {
            onSingClick?.invoke(holder.bindingAdapterPosition, item)
        }
    }

    var onSingClick: ((Int, SongBean) -> Unit)? = null

    class ViewHolder(val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindSong(songsBean: SongBean) {
            binding.tvTitle.text = songsBean.title
            binding.tvArtist.text = songsBean.artist
            // Cover loading is skipped when the context is not alive. Otherwise the default cover
            // is shown while loading and again if the load fails.
            itemView.context.takeIf {
                it.isAlive()
            }?.let {
                Glide.with(it)
            }
                ?.load(songsBean.cover_image)
                ?.placeholder(R.drawable.song_cover_default)
                ?.error(R.drawable.song_cover_default)
                ?.transform(RoundedCorners(DensityUtils.dpToPx(8f)))
                ?.into(binding.ivCover)
        }
    }
}
