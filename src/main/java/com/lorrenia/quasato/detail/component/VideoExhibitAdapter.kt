/*
 * Shows a lyric video tweet as a list item built on LyricTweetItem. Binding runs the base tweet
 * binding, then loads the cover from the model's lyricItem with a black placeholder.
 * VideoSurfaceListener stores the Surface on the holder. updateMask forwards each scroll event to
 * the base onPlaybackEvent, then sends the stored Surface to the binder when this position is
 * expected. It puts the cover back when another item is expected and the event state is 0.
 * VideoExhibitModel follows the same equality rules as the tweet model.
 */
package com.lorrenia.quasato.detail.component

import android.content.Context
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import exhibit.ExhibitScrollEvent
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import image.ImageLoader

class VideoExhibitAdapter(
    context: Context,
    fixedParams: Map<String, Any>,
    interaction: LyricTweetItem.LyricTweetListener,
    val binder: TweetExhibitBinder.SurfaceListener
) : LyricTweetItem<VideoExhibitAdapter.VideoExhibitHolder, VideoExhibitAdapter.VideoExhibitModel>(
    context,
    fixedParams,
    interaction
) {
    /**
     * The base bindTweetItem runs first, and the cover is reset afterwards so a reused holder
     * always starts with it visible.
     */
    override fun onBindViewHolder2(holder: VideoExhibitHolder, model: VideoExhibitModel) {
        super.bindTweetItem(holder, model)

        holder.imgCover.visibility = View.VISIBLE
        // The cover URL comes from lyricItem, not from the tweet's video list, and may be null
        // when there is no lyricItem.
        ImageLoader.with(holder.imgCover)
            .load(model.lyricItem?.coverUrl)
            .placeholder(R.color.black)
            .into(holder.imgCover)
    }

    override fun updateMask(holder: VideoExhibitHolder, event: ExhibitScrollEvent) {
        // Here the event goes to the base onPlaybackEvent, not to a base updateMask.
        super.onPlaybackEvent(holder, event)
        if (holder.adapterPosition == event.expected) {
            // A null surface means the texture is not ready yet. VideoSurfaceListener sends it to
            // the binder once it is created.
            holder.surface?.let { binder.onSurfaceAvailable(holder.model.origin, it) }
        } else if (holder.adapterPosition != event.expected && event.state == 0) {
            // When another item is expected and the event state is 0, the cover is shown again
            // over this item's video.
            holder.imgCover.visibility = View.VISIBLE
        }
    }

    override fun createHolder(parent: ViewGroup): VideoExhibitHolder {
        // Inflates with the adapter's context rather than the parent's. Each holder gets its own
        // VideoSurfaceListener.
        return VideoExhibitHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_exhibit_video, parent, false)).apply {
            ttrVideo.surfaceTextureListener = VideoSurfaceListener(this, this@VideoExhibitAdapter)
        }
    }

    /**
     * The fields are copied from the bean when the model is built. As with TweetExhibitModel, the
     * count fields use 0 when missing, and the var fields can change later.
     */
    class VideoExhibitModel(origin: TweetContainerBean, isShowed: Boolean, logRecordBean: LogRecordBean) : LyricTweetItem.TweetLyricModel(origin, isShowed, logRecordBean) {
        @JvmField
        val tweetId = origin.tweetBean?.tweetId ?: ""

        // Bit flags: 1 = tweet author, 2 = recording author, 4 = invited user is followed
        @JvmField
        var followState = (if (origin.tweetBean?.user?.isFollowed == true) 1 else 0) +
                (if (origin.tweetBean?.recoding?.user?.isFollowed == true) 2 else 0) +
                (if (origin.tweetBean?.recoding?.user_invite?.isFollowed == true) 4 else 0)

        @JvmField
        var liked = origin.tweetBean?.isLiked() ?: false

        @JvmField
        var commentNum: Int = (origin.tweetBean?.commentNum ?: 0).toInt()

        @JvmField
        var repostNum: Int = (origin.tweetBean?.repostNum ?: 0).toInt()

        @JvmField
        var shareNum: Int = (origin.tweetBean?.shareNum ?: 0).toInt()

        /**
         * Only the derived fields are compared. origin, isShowed and the log record are ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoExhibitModel) return false
            if (tweetId != other.tweetId) return false
            if (followState != other.followState) return false
            if (liked != other.liked) return false
            if (commentNum != other.commentNum) return false
            if (repostNum != other.repostNum) return false
            if (shareNum != other.shareNum) return false
            return true
        }

        /**
         * Uses the same fields as equals, combined with the multiplier 31, so equal models always
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = tweetId.hashCode()
            result = 31 * result + followState
            result = 31 * result + liked.hashCode()
            result = 31 * result + commentNum
            result = 31 * result + repostNum
            result = 31 * result + shareNum
            return result
        }
    }

    class VideoExhibitHolder(itemView: View) : LyricTweetItem.LyricViewHolder<VideoExhibitModel>(itemView) {
        val imgCover by bindView<ImageView>(R.id.img_cover)
        val ttrVideo by bindView<TextureView>(R.id.ttr_video)
        /**
         * Set and cleared by VideoSurfaceListener, and read by updateMask.
         */
        var surface: Surface? = null
    }
}
