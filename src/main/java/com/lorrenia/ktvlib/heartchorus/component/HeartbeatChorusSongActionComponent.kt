/*
 * Renders a song row with cover, title, artist and one action icon, and reports taps on that icon
 * to a listener. Each row is driven by a mutable model that pairs a song with an integer action
 * status. Binding picks the icon from that status. The listener receives the same model instance
 * that was bound, and that instance's status field can be reassigned.
 */
package com.lorrenia.ktvlib.heartchorus.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.view.R

import databinding.ItemSongActionBinding

class HeartbeatChorusSongActionComponent(val songActionListener: SongActionListener) : LegoComponent<HeartbeatChorusSongActionComponent.ViewHolder, HeartbeatChorusSongActionComponent.SongActionModel>() {

    interface SongActionListener {
        fun onAction(songActionModel: SongActionModel)
    }

    class SongActionModel(@JvmField var song: SongBean) {
        @JvmField
        var actionStatus: Int? = ACTION_STATUS_DELETE
    }

    companion object {
        const val ACTION_STATUS_DELETE = 0
        const val ACTION_STATUS_CHECK = 1
        const val ACTION_STATUS_ADD = 2
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemSongActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: SongActionModel) {
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: ItemSongActionBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun notifyAction(songActionModel: SongActionModel) {
            songActionListener.onAction(songActionModel)
        }

        fun bind(songActionModel: SongActionModel) {
            val song = songActionModel.song
            // The cover load is skipped entirely when the view's context is no longer alive, so no
            // Glide request starts on it and the image view keeps its previous content.
            binding.ivCover.takeIf {
                it.context.isAlive()
            }?.let {
                Glide.with(it)
            }?.load(song.cover_image)?.transform(
                    l_2(),
                    RoundedCorners(dp(8))
            )?.into(binding.ivCover)
            binding.tvTitle.text = song.title
            binding.tvArtist.text = song.artist

            when (songActionModel.actionStatus) {
                ACTION_STATUS_DELETE -> {
                    binding.ivAction.setImageResource(R.drawable.ic_song_action_delete)
                }
                ACTION_STATUS_CHECK -> {
                    binding.ivAction.setImageResource(R.drawable.ic_song_action_check)
                }
                ACTION_STATUS_ADD -> {
                    binding.ivAction.setImageResource(R.drawable.ic_song_action_add)
                }
            }
            // The click listener is replaced on every bind, so a recycled view reports the model
            // it currently shows. Repeated quick taps are debounced.
            binding.ivAction.setOnDebouncedClick {
                notifyAction(songActionModel)
            }
        }
    }
}
