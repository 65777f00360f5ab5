/*
 * Binds background-music song rows in a RecyclerView and passes their clicks and visibility events
 * to an optional Listener. Each BgmSongModel holds a row's data and play state. Its fields are set
 * one by one, or filled from a Recordings through bindRecordings. onBindViewHolder loads the cover
 * twice, once square and once circle-cropped. It then uses isPreparing, hasRecording, autoPlay and
 * hasCover to decide which cover, play icon, wave bar and progress bar are shown. Click handlers
 * and listener calls are attached again on every bind, so each callback gets the item the holder
 * currently shows.
 */
package app.bgm.song

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.baserecord.R as BaseRecordR
import com.lorrenia.common.view.MusicWaveBar
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.hideAfterDelay
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import imageloader.ImageLoader

/**
 * The layout is bgm_song_row_search for "bgm_search" and bgm_song_row otherwise. Both layouts must contain every view id the
 * ViewHolder binds.
 */
class BgmSongAdapter(private val bgmSongInterAction: Listener?, private val currentPage: String = "bgm_default") : ViewHolderDelegate<BgmSongAdapter.ViewHolder, BgmSongAdapter.BgmSongModel>() {


    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val itemView: View
        if (currentPage == "bgm_search") {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.bgm_song_row_search, parent, false)
        } else {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.bgm_song_row, parent, false)
        }
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BgmSongModel) {
        // Stores the holder's position in the model so listener callbacks can read it.
        item.adapterPosition = holder.adapterPosition
        // Each image load runs only while the view's context is still alive. The square cover gets
        // 4 dp rounded corners and the circle cover a circle crop; they use different placeholders
        // but share the error drawable.
        holder.songCover.context?.takeIf { it.isAlive() }?.let { context ->
            ImageLoader.with(context)
                .load(item.coverUrl)
                .placeholder(ResourceUtils.getDrawable(BaseRecordR.drawable.b))
                .error(ResourceUtils.getDrawable(GeneralR.drawable.l2))
                .transform(RoundedCorners(DensityUtils.dp(4f)))
                .into(holder.songCover)
        }
        holder.songCircleCover.context?.takeIf { it.isAlive() }?.let { context ->
            ImageLoader.with(context)
                .load(item.coverUrl)
                .placeholder(ResourceUtils.getDrawable(GeneralR.drawable.l2))
                .error(ResourceUtils.getDrawable(GeneralR.drawable.l2))
                .circleCrop()
                .into(holder.songCircleCover)
        }

        holder.tvSong.text = item.song?.title
        // A null or empty userName leaves tvSinger's current text unchanged.
        if (!TextUtils.isEmpty(item.userName)) {
            holder.tvSinger.text = ResourceUtils.formatText(item.userName)
        }

        // When showUse is set, onVideoShown (only if isShowVideo is true) and onItemShown fire on
        // every bind of the row, not just the first.
        if (item.showUse) {
            holder.lytUse.visibility = View.VISIBLE
            if (item.isShowVideo == true) {
                bgmSongInterAction?.onVideoShown(item)
            }
            bgmSongInterAction?.onItemShown(item)
        } else {
            holder.lytUse.visibility = View.GONE
        }
        // hasCover picks one of two play icons.
        holder.ivPlay.setImageResource(if (item.hasCover) R.drawable.f else R.drawable.e)

        // Preparing with a recording shows only the spinner over a stopped wave bar. Preparing
        // without a recording shows the play icon and the wave bar, and uses the circle cover only
        // when autoPlay and hasCover are both set.
        if (item.isPreparing) {
            holder.pbPreparing.visibility = View.VISIBLE
            holder.ivPlay.visibility = View.INVISIBLE
            if (item.hasRecording) {
                holder.pbPreparing.visibility = View.VISIBLE
                holder.mwbPlaying.stop()
            } else {
                holder.pbPreparing.visibility = View.GONE
                holder.ivPlay.visibility = View.VISIBLE
                if (item.autoPlay && item.hasCover) {
                    holder.mwbPlaying.show()
                    holder.songCircleCover.visibility = View.VISIBLE
                    holder.songCover.visibility = View.INVISIBLE
                    // The circle cover replaces the square cover until hideAfterDelay hides it.
                    holder.songCircleCover.hideAfterDelay(6000)
                } else {
                    holder.mwbPlaying.apply {
                        visibility = View.VISIBLE
                        show()
                    }
                    // Drops any hide scheduled by an earlier auto-play bind before the circle
                    // cover is made invisible.
                    holder.songCircleCover.cancelDelayedHide("hide_after_delay")
                    holder.songCircleCover.visibility = View.INVISIBLE
                    holder.songCover.visibility = View.VISIBLE
                }
            }

        } else {
            // When not preparing, the wave bar stops and the square cover and play icon come back,
            // clearing any preparing state left on a reused holder.
            holder.mwbPlaying.stop()
            holder.pbPreparing.visibility = View.GONE
            holder.songCircleCover.cancelDelayedHide("hide_after_delay")
            holder.songCircleCover.visibility = View.INVISIBLE
            holder.songCover.visibility = View.VISIBLE
            holder.ivPlay.visibility = View.VISIBLE
        }

        // durationMs is in milliseconds; bindRecordings turns a duration of 30 into 30000.
        holder.tvDuration.text = DateFormatter.formatDuration(item.durationMs)

        // Views map to callbacks as tvSingUse to onSongEdit, tvTrim to onSongPlay, the whole row
        // to onAddToSing and ivMore to onSelectSong.
        holder.tvSingUse.setOnClickListener { onEditClick(item, it) }
        holder.tvTrim.setOnClickListener { onPlayClick(item, it) }
        holder.itemView.setOnClickListener { onRowClick(item, it) }
        holder.ivMore.setOnClickListener { onUseClick(item, it) }
        // onItemBound is called last, after every view reflects the item.
        bgmSongInterAction?.onItemBound(item)
    }

    private fun onEditClick(item: BgmSongModel, it: View) {
        bgmSongInterAction?.onSongEdit(item)
    }

    private fun onPlayClick(item: BgmSongModel, it: View) {
        bgmSongInterAction?.onSongPlay(item)
    }

    private fun onRowClick(item: BgmSongModel, it: View) {
        bgmSongInterAction?.onAddToSing(item)
    }

    private fun onUseClick(item: BgmSongModel, it: View) {
        bgmSongInterAction?.onSelectSong(item)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val songCover: ImageView by bindView(R.id.E0)
        val songCircleCover: ImageView by bindView(R.id.F0)
        val tvSinger: TextView by bindView(R.id.b3)
        val tvTrim: TextView by bindView(R.id.I2)
        val tvSingUse: TextView by bindView(R.id.a3)
        val tvSong: TextView by bindView(R.id.c3)
        val ivPlay: ImageView by bindView(R.id.J)
        val lytUse: View by bindView(R.id.q1)
        val mwbPlaying: MusicWaveBar by bindView(R.id.s1)
        val pbPreparing: ProgressBar by bindView(R.id.x1)
        val ivMore: ImageView by bindView(R.id.v0)
        val tvDuration: TextView by bindView(R.id.F2)
    }

    /**
     * Mutable row state: isShowVideo is fixed at construction, and every other field can be
     * changed before binding.
     */
    class BgmSongModel(val isShowVideo: Boolean? = false) {
        /**
         * id starts as this instance's hashCode string; bindRecordings replaces it with the
         * recording's smId.
         */
        @JvmField var id = hashCode().toString()
        @JvmField var songUrl: String? = null
        @JvmField var song: SongBean? = null
        @JvmField var hasCover = false
        @JvmField var showUse = false
        @JvmField var startTimeMs: Int = 0
        @JvmField var isVideo: Boolean? = false
        @JvmField var coverUrl: String? = null
        @JvmField var lyricStartOffset: Long = 0
        @JvmField var kind: Int = 0
        @JvmField var durationMs: Long = 0
        @JvmField var userName: String? = null
        @JvmField var isFavorite: Boolean? = false
        @JvmField var userId: String? = null
        @JvmField var hasRecording: Boolean = false
        @JvmField var autoPlay: Boolean = false
        @JvmField var isPreparing: Boolean = false
        /**
         * Stays -1 until the row is bound, then holds the last position written by
         * onBindViewHolder.
         */
        @JvmField var adapterPosition = -1

        /**
         * Copies one recording into this model and returns the model for chaining. recording, its
         * smId and user must be non-null, or the !! throws. soundStartTime and duration are
         * multiplied by 1000 into the millisecond fields, so 12 becomes 12000. hasRecording is
         * set, so a preparing row shows the spinner.
         */
        fun bindRecordings(bgmRecordings: Recordings): BgmSongModel {
            id = bgmRecordings.recording!!.smId!!
            songUrl = bgmRecordings.recording!!.bgmUrl
            song = bgmRecordings.song
            startTimeMs = bgmRecordings.recording!!.soundStartTime * 1000
            isVideo = bgmRecordings.isVideo()
            coverUrl = bgmRecordings.recording!!.cover_image
            lyricStartOffset = bgmRecordings.lyricStartOffsetTime
            durationMs = bgmRecordings.recording!!.duration * 1000L
            userName = bgmRecordings.user!!.stageName
            userId = bgmRecordings.userId
            hasRecording = true
            return this
        }

    }

    /**
     * The adapter passes every callback the non-null model of the row involved, even though the
     * parameters allow null.
     */
    interface Listener {
        fun onAddToSing(item: BgmSongModel?)
        fun onSongPlay(item: BgmSongModel?)
        fun onSongEdit(item: BgmSongModel?)
        fun onSelectSong(item: BgmSongModel?)
        fun onVideoShown(item: BgmSongModel?)
        fun onItemShown(item: BgmSongModel?)
        fun onItemBound(item: BgmSongModel?)
    }
}
