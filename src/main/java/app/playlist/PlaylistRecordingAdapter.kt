package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import playback.PlayingHelper
import adapter.ViewHolderDelegate
import image.ImageLoader

/** Adapter for recording */
class PlaylistRecordingAdapter(private val listener: RecordingClickListener, private val playlistId: String) :
    ViewHolderDelegate<PlaylistRecordingAdapter.RecordingViewHolder, TweetContainerBean>() {

    /**
     * RecordingViewHolder
     */
    inner class RecordingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.img_cover)
        val title: TextView by bindView(R.id.txt_title)
        val author: TextView by bindView(R.id.txt_author)
        val ivMore: ImageView by bindView(R.id.iv_more)
        val ivSongPrivate: ImageView by bindView(R.id.iv_song_private)
        val ivPlayStatus: ImageView by bindView(R.id.iv_play_status)
    }

    /** Recording click Listener */
    interface RecordingClickListener {
        fun onSongClick(tweet: TweetBean)
        fun onItemClick(bean: TweetContainerBean, position: Int)
    }

    /**
     * Returns null when no tag is set under the key; any other tag is cast and is expected to be a
     * TweetContainerBean.
     */
    private fun getTagModel(view: View, key: Int): TweetContainerBean? {
        val tag = view.getTag(key)
        return if (tag == null) {
            null
        } else {
            tag as TweetContainerBean
        }
    }

    /**
     * Handler for the more button; it does nothing when the tag or its tweetBean is missing.
     */
    private fun onSongClick(view: View) {
        getTagModel(view, R.id.key_model)?.let {
            it.tweetBean?.let { tweetBean ->
                if (tweetBean.isSongDisableCopyright) {
                    ResourceUtils.getString(R.string.person_song_not_play).showShort()
                } else {
                    listener.onSongClick(tweetBean)
                }
            }
        }
    }

    private fun onItemClick(holder: RecordingViewHolder, view: View) {
        getTagModel(view, R.id.key_model)?.let {
            // A missing tweetBean does not block this path: unlike onSongClick, the item click
            // still reaches the listener with the container.
            if (it.tweetBean?.isSongDisableCopyright == true) {
                ResourceUtils.getString(R.string.person_song_not_play).showShort()
            } else {
                // The position is read when the row is tapped, so it follows any moves since
                // binding.
                listener.onItemClick(it, holder.adapterPosition)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecordingViewHolder =
        RecordingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_songlist_recording_compose, parent, false))
            .apply {
                // These handlers are attached once per holder rather than on every bind; their
                // data comes from the tag written in onBindViewHolder.
                ivMore.setOnClickListener { onSongClick(it) }
                itemView.setOnClickListener { onItemClick(this, it) }
            }

    override fun onBindViewHolder(holder: RecordingViewHolder, item: TweetContainerBean) {
        if (item.tweetBean?.isSongDisableCopyright == true) {
            // Alpha is set in both branches because a recycled holder keeps the previous item's
            // value.
            holder.itemView.alpha = 0.5F
        } else {
            holder.itemView.alpha = 1.0F
        }
        // Both clickable views get the tag because each handler reads it from the view it
        // receives.
        holder.ivMore.setTag(R.id.key_model, item)
        holder.itemView.setTag(R.id.key_model, item)
        // The load uses the application context rather than the holder's view context.
        ImageLoader.with(AppContext.getContext())
            .load(item.tweetBean?.recoding?.recording?.cover_image)
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .circleCrop()
            .into(holder.cover)
        holder.title.text = item.tweetBean?.recoding?.songName
        holder.author.text = item.tweetBean?.recoding?.user?.stageName
        val source = PlayingHelper.getCurrentMedia()
        // The pause icon appears only when all of these hold: some media is current, its id equals
        // this adapter's playlistId, it is the same recording, it was started as a regular
        // playlist collection, and the player is playing. Otherwise the play icon shows; a paused
        // player, for example, shows play even for the matching recording.
        if (source != null && source.id == playlistId
            && source.isSameRecording(item.tweetBean?.recoding?.recording?.id ?: "")
            && source.collectionType == PlayExtras.CollectionType.PLAYLIST_REGULAR_COLLECTIONS
            && AudioPlayerController.getInstance().isPlaying()
        ) {
            holder.ivPlayStatus.setImageResource(R.drawable.icon_pause_big)
        } else {
            holder.ivPlayStatus.setImageResource(R.drawable.icon_play_big)
        }
        // The private marker shows unless isPublic is exactly true, so a null flag or a missing
        // tweet counts as private.
        holder.ivSongPrivate.isVisible = !(item.tweetBean?.isPublic == true)
    }
}
