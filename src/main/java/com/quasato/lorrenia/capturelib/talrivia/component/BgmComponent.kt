/*
 * A LegoComponent that inflates one of two row layouts depending on currentPage and binds a
 * BgmItem into it. A row shows cover images, title, singer, duration, and a play, preparing or
 * wave state. That state is driven by the item's isActive, hasRecording, shouldAutoPlay and
 * isPlaying fields, so callers change those fields and rebind to move a row between states. Taps
 * on the row and on its use, trim and more views reach the BgmSongInteractionListener together
 * with the bound item. BgmItem is a mutable model, and fromRecordings fills it from a Recordings
 * object.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.view.MusicWaveBar
import dateformat.DateFormatUtil

class BgmComponent(
    private val bgmSongInterAction: BgmSongInteractionListener?,
    val currentPage: String? = PAGE_DEFAULT
    ) :
    LegoComponent<BgmComponent.ViewHolder, BgmComponent.BgmItem>() {
    companion object {
        const val PAGE_DEFAULT = "bgm_default"
        const val PAGE_SEARCH = "bgm_search"
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // Any value other than PAGE_SEARCH, including null, uses the default layout.
        val resId = when (currentPage) {
            PAGE_SEARCH -> R.layout.item_bgm_song_search
            else -> R.layout.item_bgm_song
        }
        val itemView = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: BgmItem) {
        // Records the holder's position at bind time; it can still be NO_POSITION (-1) if the
        // holder is not attached to a position.
        model.adapterPosition = holder.adapterPosition
        // Both covers load the same coverImage. This square one has 4dp rounded corners and is
        // swapped for the circular one while the song plays. Glide is skipped when the context is
        // no longer alive.
        holder.songCover.let { iv ->
            iv.context?.takeIf { mContext -> mContext.isAlive() }?.let { mContext ->
                Glide.with(mContext).load(model.coverImage)
                    ?.placeholder(
                        ResourceUtils.getDrawable(
                            com.lorrenia.baserecord.R.drawable.b
                        )
                    )
                    ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.transform(RoundedCorners(DensityUtils.dpToPx(4.0f)))
                    ?.into(iv)
            }
        }
        holder.songCircleCover.let { iv ->
            iv.context?.takeIf { mContext -> mContext.isAlive() }?.let { mContext ->
                Glide.with(mContext).load(model.coverImage)
                    ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    ?.circleCrop()
                    ?.into(iv)
            }
        }

        holder.tvSong.text = model.song?.title
        // The singer text is only written when non-empty; otherwise the view keeps the text it
        // last had.
        if (!TextUtils.isEmpty(model.singerName)) holder.tvSinger.text =
            ResourceUtils.formatText(model.singerName)


        if (model.showUse){
            holder.lytUse.visibility = View.VISIBLE
        }else{
            holder.lytUse.visibility = View.GONE
        }

        // The icon depends only on isPlaying; its visibility is decided by the branches below.
        holder.ivPlay.setImageResource(if (model.isPlaying) R.drawable.f else R.drawable.e)

        // Inactive rows show the play icon and the static cover, with no spinner or wave. Active
        // rows with a recording show the spinner and hide the wave and the play icon. Active rows
        // without a recording show the play icon plus either the spinning disc with a live wave,
        // or a stopped wave with the static cover.
        if (model.isActive) {
            holder.pbPreparing.visibility = View.VISIBLE
            holder.ivPlay.visibility = View.INVISIBLE
            if (model.hasRecording) {
                holder.pbPreparing.visibility = View.VISIBLE
                holder.mwbPlaying.hide()
            } else {
                holder.pbPreparing.visibility = View.GONE
                holder.ivPlay.visibility = View.VISIBLE
                // Example: active, no recording, shouldAutoPlay true, isPlaying false takes the
                // else branch, giving a visible but stopped wave and the square cover.
                if (model.shouldAutoPlay && model.isPlaying) {
                    holder.mwbPlaying.show()
                    holder.songCircleCover.visibility = View.VISIBLE
                    holder.songCover.visibility = View.INVISIBLE
                    holder.songCircleCover.rotateContinuously(6000L)
                } else {
                    holder.mwbPlaying.run {
                        visibility = View.VISIBLE
                        stop()
                    }
                    holder.songCircleCover.run {
                        // Cancelling before hiding stops a spin left over from an earlier bind of
                        // this holder.
                        cancelAnimations()
                        visibility = View.INVISIBLE
                        holder.songCover.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            holder.mwbPlaying.hide()
            holder.pbPreparing.visibility = View.GONE
            holder.songCircleCover.run {
                cancelAnimations()
                visibility = View.INVISIBLE
                holder.songCover.visibility = View.VISIBLE
                holder.ivPlay.visibility = View.VISIBLE
            }
        }


        // durationMs is in milliseconds; fromRecordings fills it by scaling the recording's
        // duration by 1000.
        holder.tvDuration.text = DateFormatUtil.formatDuration(model.durationMs)

        // Listeners are rebound on every bind and capture this model, so a recycled holder reports
        // the item bound most recently.
        holder.tvSingUse.setOnClickListener { bgmSongInterAction?.onUseClick(model) }
        holder.tvTrim.setOnClickListener { bgmSongInterAction?.onTrimClick(model) }
        holder.itemView.setOnClickListener { bgmSongInterAction?.onItemClick(model) }
        holder.ivMore.setOnClickListener { bgmSongInterAction?.onMoreClick(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val songCover: ImageView by bindItemView(R.id.O0)
        val songCircleCover: ImageView by bindItemView(R.id.P0)
        val tvSinger: TextView by bindItemView(R.id.B3)
        val tvTrim: TextView by bindItemView(R.id.d3)        // 截取按钮
        val tvSingUse: TextView by bindItemView(R.id.A3)
        val tvSong: TextView by bindItemView(R.id.C3)
        val ivPlay: ImageView by bindItemView(R.id.P)
        val lytUse: View by bindItemView(R.id.D1)
        val mwbPlaying: MusicWaveBar by bindItemView(R.id.F1)
        val pbPreparing: ProgressBar by bindItemView(R.id.K1)
        val ivMore: ImageView by bindItemView(R.id.C0)
        val tvDuration: TextView by bindItemView(R.id.a3)

    }

    class BgmItem(private val showVideo: Boolean? = false) {
        /**
         * Defaults to this instance's hash code as a string; fromRecordings replaces it with the
         * recording's smId.
         */
        @JvmField var id: String = this.hashCode().toString()
        @JvmField var bgmUrl: String? = null
        @JvmField var song: SongBean? = null
        @JvmField var soundStartTime: Int = 0
        @JvmField var isVideo: Boolean? = false
        @JvmField var coverImage: String? = null
        @JvmField var lyricStartOffsetTime: Long = 0
        @JvmField var type: Int = 0
        @JvmField var durationMs: Long = 0
        @JvmField var singerName: String? = null
        @JvmField var isFavorite: Boolean? = false
        @JvmField var userId: String? = null
        @JvmField var isPlaying: Boolean = false
        @JvmField var showUse:Boolean = false

        /**
         * Stays NO_POSITION until onBindData stores the holder's position.
         */
        @JvmField var adapterPosition: Int = RecyclerView.NO_POSITION
        /**
         * When true, an active row takes the spinner branch in onBindData.
         */
        @JvmField var hasRecording: Boolean = false
        @JvmField var shouldAutoPlay: Boolean = false
        @JvmField var isActive: Boolean = false

        /**
         * Copies fields from the recordings and returns this for chaining. The recording, its smId
         * and the user must be non-null, or the !! operators throw a NullPointerException.
         * soundStartTime and duration are scaled by 1000, e.g. a duration of 30 gives a durationMs
         * of 30000. It sets hasRecording to true.
         */
        fun fromRecordings(bgmRecordings: Recordings): BgmItem {
            id = bgmRecordings.recording!!.smId!!
            bgmUrl = bgmRecordings.recording!!.bgmUrl
            song = bgmRecordings.song
            soundStartTime = bgmRecordings.recording!!.soundStartTime*1000
            isVideo = bgmRecordings.isVideo
            coverImage = bgmRecordings.recording!!.cover_image
            lyricStartOffsetTime = bgmRecordings.lyricStartOffsetTime
            durationMs = bgmRecordings.recording!!.duration * 1000L
            singerName = bgmRecordings.user!!.stageName
            userId = bgmRecordings.userId
            hasRecording = true
            return this
        }
    }


    interface BgmSongInteractionListener {
        fun onItemClick(item: BgmItem)
        fun onUseClick(item: BgmItem)
        fun onMoreClick(item: BgmItem)            // 更多
        fun onTrimClick(item: BgmItem)            // 剪切
    }
}
