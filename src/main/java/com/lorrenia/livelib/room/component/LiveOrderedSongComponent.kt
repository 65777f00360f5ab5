/*
 * Binds rows of the ordered-song list. Each row shows index, cover, title, artist and duration,
 * plus a status area that switches between a wave bar, download progress, a delete button and a
 * retry-download button according to SongHelper. Full binds go through bindSong and log a show
 * event once per wrapper, tracked by isLogShow. Partial binds use the two payload tags to refresh
 * only the status area or only the index. VH wires its clicks once in init, and the clicks read
 * the song field; bindSong, bindPosition and updateDownloadState all overwrite that field, so taps
 * act on the last bound song.
 */
package com.lorrenia.livelib.room.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongWrapBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.LiveOrderedSongItemBinding
import graphics.ColorTools
import util.DateFormatUtil
import imageloader.loadImage
import bq0.SongHelper

class LiveOrderedSongComponent(val listener: SongListener) :
    LegoComponent<LiveOrderedSongComponent.VH, SongWrapBean>() {
    companion object {
        /**
         * Payload tag checked in the three-argument onBindData: it refreshes only the row's index.
         */
        const val ORDER_UPDATE_PAYLOAD = "order_update_payload"
        /**
         * Payload tag that refreshes only the download and play status area.
         */
        const val SONG_STATUS_UPDATE = "song_status_update"
    }
    override fun getViewHolder(parent: ViewGroup): VH {
        val binding =
            LiveOrderedSongItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding, listener)
    }

    override fun onBindData(viewHolder: VH, model: SongWrapBean) {
        viewHolder.bindSong(model.songBean)
        // The adapter position is zero-based and the logged position one-based, so row 0 logs
        // position 1.
        val position = viewHolder.absoluteAdapterPosition + 1
        // Only an explicit false logs; a null flag never does. Setting the flag on the wrapper
        // keeps later rebinds of the same item from logging again.
        if (model.isLogShow == false) {
            AnalyticsTracker2.trackEventWithParams(
                "live_liverequestsong_song_show",
                AnalyticsTracker2.EventBuilder()
                    .putInt("position", position)
                    .putString("songid", model.songBean?.id ?: "")
            )
            model.isLogShow = true
        }
    }

    override fun onBindData(viewHolder: VH, model: SongWrapBean, payloads: MutableList<Any>?) {
        // super runs first for every call. Each payload in the list is checked, so a list holding
        // both tags does both refreshes, and unknown tags do nothing here. An empty or null list
        // triggers the full bind, including the one-time show event.
        super.onBindData(viewHolder, model, payloads)
        if (!payloads.isNullOrEmpty()) {
            payloads.forEach {
                if (it == SONG_STATUS_UPDATE) {
                    viewHolder.updateDownloadState(model.songBean)
                } else if (it == ORDER_UPDATE_PAYLOAD) {
                    viewHolder.bindPosition(model.songBean)
                }
            }
        } else {
            onBindData(viewHolder, model)
        }
    }

    interface SongListener {
        fun onDeleteClick(songId: String?)
        fun onPlay(song: SongBean?, playWhenReady: Boolean)
        fun onDownloadClick(song: SongBean?)
    }
    class VH(
        bind: LiveOrderedSongItemBinding,
        private val listener: LiveOrderedSongComponent.SongListener
    ) : RecyclerView.ViewHolder(bind.root) {
        private val binding = bind
        private var song: SongBean? = null

        init {
            // Colors are read once per holder rather than on every bind.
            val blue = ResourceUtils.getColor(SharedR.color.A1)
            // Progress track: the same color at 20% alpha
            val seekColor = ColorTools.withAlpha(blue, 0x33)
            binding.progress.setProgressColors(seekColor, blue)
            binding.delete.setOnClickListener {
                // The position is read at click time, so it matches the row's current place in the
                // list.
                val position = absoluteAdapterPosition + 1
                listener.onDeleteClick(song?.id)
                AnalyticsTracker2.trackEventWithParams(
                    "live_liverequestsong_delete_click", AnalyticsTracker2.EventBuilder()
                        .putInt("position", position)
                        .putString("songid", song?.id)
                )
            }
            // A downloaded song is passed to onPlay with playWhenReady false. Otherwise a download
            // is requested only while reDownload is visible, which updateDownloadState allows only
            // in its final branch. The click event is logged either way, but nothing happens when
            // no song is bound.
            binding.root.setOnClickListener {
                song?.let {
                    if (SongHelper.isDownloaded(it.id)) {
                        listener.onPlay(it, false)
                    } else if (binding.reDownload.visibility == View.VISIBLE) {
                        listener.onDownloadClick(it)
                    }
                    val position = absoluteAdapterPosition + 1
                    AnalyticsTracker2.trackEventWithParams(
                        "live_liverequestsong_song_click", AnalyticsTracker2.EventBuilder()
                            .putInt("position", position)
                            .putString("songid", it.id)
                    )
                }
            }
            binding.reDownload.setOnClickListener {
                song?.let {
                    listener.onDownloadClick(it)
                }
            }
        }

        fun bindSong(model: SongBean?) {
            // A null song leaves both the row and the song field unchanged.
            model ?: return
            song = model
            bindPosition(model)
            binding.cover.loadImage(model.cover_image, SharedR.drawable.M, SharedR.drawable.M)
            binding.title.text = model.title
            binding.artist.text = model.artist
            binding.duration.text = DateFormatUtil.formatDuration(model.duration.toLong())

            updateDownloadState(model)
        }

        fun bindPosition(songBean: SongBean?) {
            // Re-stores the song so that an index-only refresh keeps the taps pointing at this
            // row's song.
            song = songBean
            val position = absoluteAdapterPosition + 1
            binding.index.text = position.toString()
        }

        @SuppressLint("SetTextI18n")
        fun updateDownloadState(model: SongBean?) {
            model ?: return
            this.song = model
            val id = model.id
            val playing = SongHelper.isCurrentSong(id)
            // A negative progress is clamped to 0, so it can only read as 0%.
            val downloadProgress = SongHelper.getDownloadProgress(model.id).coerceAtLeast(0)
            val downloading = SongHelper.isDownloading(model)

            if (playing) {
                binding.reDownload.visibility = View.GONE
                binding.downloadLay.visibility = View.GONE
                binding.delete.visibility = View.VISIBLE
                // Play state 1 animates the wave bar. Any other state stops it and shows the stop
                // holder image instead.
                if (SongHelper.getPlayState() == 1) {
                    binding.wavebar.start()
                    binding.ivWavebarStopHolder.visibility = View.GONE
                } else {
                    binding.wavebar.stop()
                    binding.ivWavebarStopHolder.visibility = View.VISIBLE
                }
            } else if (downloadProgress >= 100) {
                binding.ivWavebarStopHolder.visibility = View.GONE
                binding.reDownload.visibility = View.GONE
                binding.wavebar.stop()
                binding.downloadLay.visibility = View.GONE
                binding.delete.visibility = View.VISIBLE
            } else if (downloading) {
                binding.ivWavebarStopHolder.visibility = View.GONE
                binding.reDownload.visibility = View.GONE
                binding.wavebar.stop()
                binding.delete.visibility = View.GONE
                binding.downloadLay.visibility = View.VISIBLE
                binding.progress.updateProgress(downloadProgress, false)
                binding.percent.text = "$downloadProgress%"
            } else {
                binding.ivWavebarStopHolder.visibility = View.GONE
                binding.wavebar.stop()
                binding.delete.visibility = View.GONE
                binding.downloadLay.visibility = View.GONE
                binding.reDownload.visibility = View.VISIBLE
            }
        }
    }
}
