/*
 * Renders one background-music row in a recycler list from a BgmItemModel, and reports every tap
 * and some bind-time events to an optional BgmSongActionListener. onBindData reads the model's
 * song, flags and subtitle to fill the ViewHolder's views. It then attaches click listeners that
 * hand the same model back to the listener. The model is mutable, so rows change only when the
 * caller updates its flags and binds the item again.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.MusicWaveBar
import ka0.DateFormatUtil

/**
 * The listener is nullable and every call to it goes through a safe call, so with no listener the
 * row still draws but ignores taps.
 */
class PublishBgmComponent constructor(private val bgmSongInterAction: BgmSongActionListener?, val currentPage: String? = PAGE_DEFAULT) : LegoComponent<PublishBgmComponent.ViewHolder, PublishBgmComponent.BgmItemModel>() {

    companion object {
        const val PAGE_DEFAULT = "bgm_default"
        const val PAGE_SEARCH = "bgm_search"
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {

        val layoutId = R.layout.capture_publish_bgm_item

        return ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    interface BgmSongActionListener {
        fun onItemClick(item: BgmItemModel?)
        fun onCoverClick(item: BgmItemModel?)
        fun onUseClick(item: BgmItemModel?)
        fun onTrimClick(item: BgmItemModel?)
        fun onEditClick(item: BgmItemModel?)
        fun updateCollect(id: String, isStore: Boolean)
        fun onSelected(item: BgmItemModel?)
        fun onItemBound(item: BgmItemModel?)
        fun onShowVideo(item: BgmItemModel?)
    }

    override fun onBindData(holder: ViewHolder, model: BgmItemModel) {
        // Recorded before the song check, so even a model without a song gets its current adapter
        // position.
        model.position = holder.layoutPosition
        val data = model.song ?: return
        // The same cover image goes into two views: this one with 4dp rounded corners, the next
        // with a circle crop. Both fall back to the shared default image while loading or on
        // failure.
        holder.songCover.context?.let { context ->
            if(context.isContextAlive()){
                val requestManager: RequestManager? = if (context.isContextAlive()) Glide.with(context) else null
                requestManager?.load(data.cover_image)
                    ?.placeholder(SharedR.drawable.defalut_image)
                    ?.error(SharedR.drawable.defalut_image)
                    ?.transform(RoundedCorners(DensityUtils.dpToPx(4f)))
                    ?.into(holder.songCover)
            }
        }

        holder.songCircleCover.context?.let { context ->
            if(context.isContextAlive()){
                val requestManager: RequestManager? = if (context.isContextAlive()) Glide.with(context) else null
                requestManager?.load(data.cover_image)
                    ?.placeholder(SharedR.drawable.defalut_image)
                    ?.error(SharedR.drawable.defalut_image)
                    ?.circleCrop()
                    ?.into(holder.songCircleCover)
            }
        }

        holder.tvSong.text = data.title
        holder.tvSinger.text = data.artist

        // A non-empty subtitle replaces the artist line that was set just above.
        if (!TextUtils.isEmpty(model.subtitle)) {
            holder.tvSinger.text = ResourceUtils.formatText(model.subtitle)
        }

        // onShowVideo (only when showVideo is true) and onSelected fire on every bind of a
        // selected model, not only when it first becomes selected, and always in that order.
        if (model.selected) {
            holder.lytUse.visibility = View.VISIBLE
            if (model.showVideo == true) {
                bgmSongInterAction?.onShowVideo(model)
            }
            bgmSongInterAction?.onSelected(model)

        } else {
            holder.lytUse.visibility = View.GONE
        }
        if (model.playing) {
            holder.mwbPlaying.show()
            holder.ivPlay.setImageResource(R.drawable.capture_bgm_pause_icon)
        } else {
            holder.mwbPlaying.hide()
            holder.ivPlay.setImageResource(R.drawable.capture_bgm_play_icon)
        }

        if (model.inCollection) {
            holder.cbStore.setBackgroundResource(R.drawable.bgm_selected)
        } else {
            holder.cbStore.setBackgroundResource(R.drawable.bgm_unselete)
        }

        // The click only asks the listener to flip the state by passing the opposite of
        // inCollection. The model and icon stay as they are until the caller changes inCollection
        // and binds again. A missing song id is sent as an empty string.
        holder.cbStore.setOnClickListener {
            bgmSongInterAction?.updateCollect(data.id.orEmpty(), !model.inCollection)
        }


        holder.tvDuration.text = DateFormatUtil.formatDuration(data.duration.toLong())

        holder.tvSingUse.setOnClickListener {
            bgmSongInterAction?.onUseClick(model)
        }

        holder.tvTrim.setOnClickListener {
            bgmSongInterAction?.onTrimClick(model)
        }

        holder.itemView.setOnClickListener {
            bgmSongInterAction?.onItemClick(model)
        }

        holder.songCover.setOnClickListener {
            bgmSongInterAction?.onCoverClick(model)
        }

        holder.tvEditor.setOnClickListener {
            bgmSongInterAction?.onEditClick(model)
        }

        // Called last, after all views and click listeners for this row are in place.
        bgmSongInterAction?.onItemBound(model)

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val songCover: ImageView by bindView(R.id.iv_bgm_cover)
        val songCircleCover: ImageView by bindView(R.id.iv_bgm_cover_circle)
        val tvSinger: TextView by bindView(R.id.tv_play_singer)
        val tvTrim: TextView by bindView(R.id.tv_trim)
        val tvSingUse: TextView by bindView(R.id.tv_sing)
        val tvSong: TextView by bindView(R.id.tv_play_name)
        val ivPlay: ImageView by bindView(R.id.iv_play)
        val lytUse: View by bindView(R.id.lyt_use)
        val mwbPlaying: MusicWaveBar by bindView(R.id.mwb_playing)
        val pbPreparing: ProgressBar by bindView(R.id.pb_loading)
        val tvDuration: TextView by bindView(R.id.tv_play_duration)
        val cbStore: Button by bindView(R.id.cb_store)
        val tvEditor: TextView by bindView(R.id.tv_edit)
    }

    /**
     * showVideo is fixed at construction; every other field is set by the caller or by bindSong.
     */
    class BgmItemModel(val showVideo: Boolean? = false) {

        @JvmField var songId: String? = null
        @JvmField var song: SongBean? = null
        @JvmField var playing: Boolean = false
        @JvmField var selected: Boolean = false
        @JvmField var state: Int = 0
        @JvmField var localPath: String? = null
        @JvmField var playCount: Long = 0
        @JvmField var useCount: Int = 0
        @JvmField var updateTime: Long = 0
        @JvmField var subtitle: String? = null
        @JvmField var collected: Boolean? = false
        @JvmField var extra: String? = null
        @JvmField var position = -1
        @JvmField var loading = false
        @JvmField var songIdText: String? = null
        @JvmField var hidden = false
        @JvmField var downloaded: Boolean = false
        @JvmField var inCollection: Boolean = false
        var pinned: Boolean = false
        /**
         * Read by anyone but written only inside this class, which here means by bindSong.
         */
        var rInfo: String? = ""
            private set
        @JvmField var stored: Boolean? = false


        /**
         * Copies the song's id, collection flag and rInfo onto the model and returns the same
         * instance so it can be chained after construction.
         */
        fun bindSong(songBean: SongBean): BgmItemModel {
            this.song = songBean
            this.songIdText = songBean.id
            this.inCollection = songBean.inCollection
            this.rInfo = songBean.rInfo
            return this
        }

        /**
         * hashCode is overridden below, so this default id text depends only on showVideo. Every
         * model with the same showVideo starts with the same text until bindSong replaces it with
         * the song's id.
         */
        init {
            this.songIdText = this.hashCode().toString()
        }


        /**
         * Equality and the hash code look only at showVideo and ignore the song and all mutable
         * state.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BgmItemModel) return false
            if (showVideo != other.showVideo) return false

            return true
        }

        override fun hashCode(): Int {
            return showVideo.hashCode()
        }

        override fun toString(): String {
            return "Model(isShowVideo=$showVideo)"
        }
    }
}
