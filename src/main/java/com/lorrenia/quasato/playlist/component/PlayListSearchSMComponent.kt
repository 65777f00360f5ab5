/*
 * Renders one search-result row used when adding recordings to a playlist, binding a SearchModel
 * built from a Recordings or a tweet into a RecyclerView row. onBindData fills in the title, like
 * count and cover, and picks the play-status icon by asking PlayerHelper and PlayerManager. It
 * also sets the add button's text, colour and enabled state from inPlaylist. Taps go three ways:
 * the cover calls InteractionListener.onItemClick, the add area calls onAddClick, and the rest of
 * the row opens a recording deep link. getViewHolder inflates the row layout, whose views
 * ViewHolder binds by id.
 */
package com.lorrenia.quasato.playlist.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import com.lorrenia.photoalbum.R as PhotoAlbumR
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import router.CommunityRouter
import router.DeepLinkRouter

/** 添加playlist时的搜索componet */
class PlayListSearchSMComponent(private val interAction: InteractionListener? = null) :
    TraceLegoComponent<PlayListSearchSMComponent.ViewHolder, PlayListSearchSMComponent.SearchModel>() {

    override fun onViewVisible(holder: ViewHolder, model: SearchModel) {
    }

    override fun onBindData(holder: ViewHolder, model: SearchModel) {
        holder.tvName.text = model.songName
        // likes is null when the model has no inner recording; in that case, or when it is empty,
        // the count view is hidden rather than shown blank.
        if (!model.likes.isNullOrEmpty()) {
            holder.tvCount.visibility = View.VISIBLE
            holder.tvCount.text = ResourceUtils.formatString(ResourceR.string.CV, model.likes)
        } else {
            holder.tvCount.visibility = View.GONE
        }

        holder.ivCover.setOnClickListener {
            // The cover tap is dropped when the model carries no Recordings, so the listener never
            // receives null from this path.
            model.recording?.run {
                interAction?.onItemClick(this)
            }
        }
        // This is false when another recording, or none, is current, so the row then shows the
        // not-playing icon.
        val isPlaying = PlayerHelper.isCurrentRecording(model.recording?.recording?.id ?: "")
        // Both conditions are needed for the playing icon, so a current recording that is paused
        // gets the same icon as every other row.
        if (isPlaying && PlayerManager.getInstance().isPlaying()) {
            holder.ivPlayStatus.setImageResource(PhotoAlbumR.drawable.c)
        } else {
            holder.ivPlayStatus.setImageResource(SharedViewR.drawable.e2)
        }
        // Tapping anywhere else on the row opens the recording page through a deep link built from
        // the model's ids and the recording's rInfo.
        holder.itemView.setOnClickListener {
            DeepLinkRouter.open(
                it.context,
                CommunityRouter.buildRecordingUrl(model.recordingId, model.smId, rInfo = model.recording?.rInfo)
            )
        }
        // Each step yields null if the cover's context is not valid, so the whole load is skipped
        // and the view keeps whatever image it already had.
        holder.ivCover?.run {
            (context as Context?)?.let { c ->
                if (c.isValidContext()) Glide.with(c) else null
            }
        }?.let {
            it.load(model.coverImage)
        }?.let {
            it.placeholder(ResourceR.drawable.M)
        }?.also {
            it.into(holder.ivCover)
        }
        holder.llAdd.setOnClickListener {
            interAction?.onAddClick(model.recording)
        }
        // The add button takes one string and colour when inPlaylist is true and another pair
        // otherwise, so it is re-evaluated on every bind.
        holder.btnAdd.text =
            ResourceUtils.getString(if (model.inPlaylist) ResourceR.string.iW else ResourceR.string.dW)
        holder.btnAdd.setTextColor(
            ResourceUtils.getColor(
                if (model.inPlaylist) OnlineLibR.color.a else ResourceR.color.A1
            )
        )
        // A row already in the playlist has its add area disabled, so onAddClick is reached only
        // for rows not yet added.
        holder.llAdd.isEnabled = !model.inPlaylist
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.X8, parent, false)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName by bindView<TextView>(R.id.yJ)
        val tvCount by bindView<TextView>(R.id.uJ)
        val ivCover by bindView<ImageView>(R.id.Hi)
        val btnAdd by bindView<TextView>(R.id.x1)
        val llAdd by bindView<View>(R.id.Bn)
        val ivPlayStatus by bindView<ImageView>(R.id.Ii)
    }

    interface InteractionListener {
        fun onItemClick(recording: Recordings)
        fun onAddClick(model: Recordings?)
    }

    /**
     * Display values are copied out of the Recordings once, at construction; only inPlaylist and
     * playing can change afterwards, and the row shows inPlaylist again on its next bind.
     */
    class SearchModel {

        val coverImage: String?
        val smId: String?
        val songName: String?
        val likes: String?
        val recordingId: String?
        var inPlaylist: Boolean = false
        /** Set when the player moves to this recording (the row's icon follows the player on its next bind). */
        var playing: Boolean = false
        val recording: Recordings?

        constructor(tweet: TweetBean?) : this(recordings = tweet?.recoding)

        constructor(recordings: Recordings?) {
            this.coverImage = recordings?.recording?.cover_image
            this.smId = recordings?.recording?.smId
            this.songName = recordings?.songName
            // The count is formatted only when the inner recording exists, which is why likes can
            // be null.
            this.likes = recordings?.recording?.let { NumberFormatUtils.formatCount(it.likes) }
            this.recordingId = recordings?.recording?.id
            this.inPlaylist = recordings?.recording?.inPlaylist ?: false
            this.recording = recordings
        }
    }
}
