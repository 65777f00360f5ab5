/*
 * Shows a video feed item whose TextureView hands its Surface to the binder, with a cover image
 * shown until frames arrive. The listener installed in createHolder passes a new Surface to the
 * binder when the texture appears, keeps it on the holder and releases it when the texture goes
 * away. onScrollChanged gives that stored Surface to the binder again when the scroll event names
 * this holder's position, and shows the cover on other holders once scrollState is 0. onBindData
 * shows the cover again, and the next frame update hides it. VideoExhibitModel compares the tweet
 * fields shown on screen, so a change in follow, like or count state makes two models unequal.
 */
package com.lorrenia.quasato.detail.component

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.starmakerapp.R
import tr0.FriendRelationFormatter

class VideoExhibitComponent(context: Context, fixedParams: Map<String, *>, interaction: RecordExhibitComponent.RecordInteraction, val binder: BaseExhibitComponent.Binder2, followEvent: String) : RecordExhibitComponent<VideoExhibitComponent.ViewHolder, VideoExhibitComponent.VideoExhibitModel>(context, fixedParams, interaction, followEvent) {
    class ViewHolder(view: View) : RecordExhibitComponent.ViewHolder<VideoExhibitModel>(view) {
        val imgCover: ImageView by bindHolderView(R.id.Ac)
        val ttrVideo: TextureView by bindHolderView(R.id.wD)
        /**
         * Holds the Surface made from the current SurfaceTexture from when the texture becomes
         * available until it is destroyed, and null at other times; onScrollChanged reads it to
         * reconnect playback.
         */
        var surface: Surface? = null
    }

    override fun createHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.k7, parent, false)
        // The listener is attached once per holder, so each callback reads holder.model when it
        // fires and so uses whichever model is bound at that moment, not the one bound at
        // creation.
        return ViewHolder(view).also { holder ->
            holder.ttrVideo.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                    Surface(texture).let {
                        holder.surface = it
                        binder.onSurfaceAvailable(holder.model.container, it)
                    }
                }

                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                }

                // The binder is told before release() so it can stop using the Surface while it is
                // still valid; returning true lets the TextureView release the SurfaceTexture
                // itself.
                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                    holder.surface?.let {
                        binder.onSurfaceDestroyed(holder.model.container, it)
                        it.release()
                    }
                    holder.surface = null
                    return true
                }

                // Called for every frame; the visibility check limits the write to the first frame
                // after the cover was shown again.
                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
                    with(holder.imgCover) {
                        if (visibility == View.VISIBLE)
                            this.visibility = View.INVISIBLE
                    }
                }

            }
        }
    }

    override fun onScrollChanged(holder: ViewHolder, event: FriendRelationFormatter) {
        super.onScrollChanged(holder, event)
        // If the texture is not available yet, surface is null and nothing is sent; the binder
        // gets the Surface later from onSurfaceTextureAvailable.
        if (holder.adapterPosition == event.position) {
            holder.surface?.let {
                binder.onSurfaceAvailable(holder.model.container, it)
            }
        } else if (holder.adapterPosition != event.position && event.scrollState == 0) {
            holder.imgCover.visibility = View.VISIBLE
        }
    }


    override fun onBindData(holder: ViewHolder, model: VideoExhibitModel) {
        super.onBindData(holder, model)
        // A recycled holder may still have the cover INVISIBLE from its previous video, so it is
        // reset here and hidden again by the next frame update.
        holder.imgCover.visibility = View.VISIBLE
        with(holder.imgCover) {
            // When isContextValid is false no Glide request is started, and the image view keeps
            // whatever it showed before.
            val requestManager = if (context.isContextValid) Glide.with(this) else null
            requestManager?.run {
                load(model.playerController?.coverUrl)
                        ?.placeholder(ResourceR.color.b)
                        ?.into(this@with)
            }

        }
    }


    class VideoExhibitModel(origin: TweetContainerBean, isShowed: Boolean, logRecordBean: LogRecordBean) : RecordExhibitComponent.RecordModel(origin, isShowed, logRecordBean) {


        /**
         * Falls back to an empty id when tweetBean is missing, so two such models match on this
         * field.
         */
        @JvmField
        val tweetId: String = origin.tweetBean?.tweetId ?: ""

        // Bit flags: 1 = tweet author followed, 2 = recording owner followed, 4 = invited user followed
        @JvmField
        var followFlags: Int = (if (origin.tweetBean?.user?.isFollowed == true) 1 else 0) + (
                if (origin.tweetBean?.recoding?.user?.isFollowed == true) 2 else 0) +
                (if (origin.tweetBean?.recoding?.user_invite?.isFollowed == true) 4 else 0)

        @JvmField
        var liked: Boolean = origin.tweetBean?.isLiked ?: false

        @JvmField
        var commentCount: Int =  origin.tweetBean?.commentNum?.toInt() ?: 0
        @JvmField
        var repostCount: Int = origin.tweetBean?.repostNum?.toInt() ?: 0
        @JvmField
        var shareCount: Int = origin.tweetBean?.shareNum?.toInt() ?: 0

        /**
         * Parent RecordModel fields are not compared; followFlags packs three bits, so following
         * the tweet author and the invited user gives 1 + 4 = 5, and any single follow change
         * alters the value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoExhibitModel) return false
            if (this.tweetId != other.tweetId) return false
            if (this.followFlags != other.followFlags) return false
            if (this.liked != other.liked) return false
            if (this.commentCount != other.commentCount) return false
            if (this.repostCount != other.repostCount) return false
            if (this.shareCount != other.shareCount) return false
            return true
        }

        /**
         * Mixes the same six fields that equals compares, with the usual multiplier 31, so equal
         * models hash equally.
         */
        override fun hashCode(): Int =  ((((tweetId.hashCode() * 31 + followFlags) * 31 + liked.hashCode()) * 31 + commentCount) * 31 + repostCount) * 31 + shareCount

    }

}
