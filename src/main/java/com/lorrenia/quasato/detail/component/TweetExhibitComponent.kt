/*
 * Renders one tweet's video card in a scrolling list. It sizes the frame from the first video's
 * dimensions, loads a cover image, and binds the author row and the highlighted text. The texture
 * listener wraps each SurfaceTexture in a Surface kept on the holder and passes it to binder along
 * with the bound container. When the texture is destroyed, the listener reports the surface and
 * releases it. Scroll events offer the stored surface again to the holder at the event's position,
 * and bring the cover back on other holders when scrollState is 0. TweetItem bases equality on the
 * tweet id and its counters, so an item stops comparing equal once any shown count or flag
 * changes.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.detail.element.UserElement
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.starmakerapp.R
import event.FriendRelationFormatter
import listener.OnViewClickListener

class TweetExhibitComponent(
    context: Context,
    fixedParams: Map<String, Any?>,
    interaction: BaseExhibitComponent.ExhibitInteraction,
    val binder: BaseExhibitComponent.SurfaceListener,
    val followEvent: String,
) : BaseExhibitComponent<TweetExhibitComponent.ViewHolder, TweetExhibitComponent.TweetItem>(context, fixedParams, interaction) {

    override fun createHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.j7, parent, false))
        // Each callback reads holder.model when it fires, so the surface is reported against
        // whichever container is bound at that moment.
        holder.ttrVideo.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                val mySurface = Surface(surface)
                holder.surface = mySurface
                binder.onSurfaceAvailable(holder.model.container, mySurface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            // Binder is told first, then the Surface is released. Clearing the field keeps
            // onScrollChanged from offering a released surface. Returning true lets the
            // TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                holder.surface?.let {
                    binder.onSurfaceDestroyed(holder.model.container, it)
                    it.release()
                }
                holder.surface = null
                return true
            }

            // Because onBindData and onScrollChanged set the cover back to VISIBLE, it stays up
            // until a new frame arrives.
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // Hide the cover once the first video frame has been drawn
                if (holder.imgCover.visibility == View.VISIBLE) {
                    holder.imgCover.visibility = View.INVISIBLE
                }
            }
        }
        holder.eleUserinfo.setOnFollowClickListener(object : OnViewClickListener<ToggleButton> {
            override fun onClick(view: ToggleButton): Boolean {
                holder.model.container.tweetBean?.user
                return false
            }
        })
        holder.lytGift.visibility = View.GONE
        holder.lytDownload.visibility = View.VISIBLE
        // Reports the bound container together with the holder's current adapter position at click
        // time.
        holder.lytDownload.setOnClickListener {
            interaction.onIndexChanged(holder.model.container, holder.adapterPosition)
        }
        return holder
    }


    override fun onScrollChanged(holder: ViewHolder, event: FriendRelationFormatter) {
        super.onScrollChanged(holder, event)
        // A holder at the event position gets its live surface passed to binder again, without
        // waiting for a new texture callback.
        if (holder.adapterPosition == event.position) {
            holder.surface?.let {
                binder.onSurfaceAvailable(holder.model.container, it)
            }
        } else if (holder.adapterPosition != event.position && event.scrollState == 0) {
            holder.imgCover.visibility = View.VISIBLE
        }
    }

    override fun onBindData(holder: ViewHolder, model: TweetItem) {
        super.onBindData(holder, model)
        val tweet = model.container.tweetBean
        val cell = tweet?.videos?.getOrNull(0)
        // With no first video or a zero height, the layouts fall back to 9/16 and 16/9. For a
        // 720×1280 video, lytExhibit2 gets min(1, 1.78) = 1 and lytInner gets 0.5625. For
        // 1280×720, they get 0.5625 and 1.78.
        if (cell == null || cell.height == 0) {
            holder.lytExhibit2.setRatio(9f / 16)
            holder.lytInner.setRatio(16f / 9)
        } else {
            holder.lytExhibit2.setRatio(Math.min(1f, cell.height * 1f / cell.width))
            holder.lytInner.setRatio(cell.width * 1f / cell.height)
        }
        // Set on every bind, because a recycled holder may still have the cover hidden from its
        // previous item.
        holder.imgCover.visibility = View.VISIBLE
        val coverView = holder.imgCover
        // When the context check fails, no image request is made and the cover keeps its current
        // drawable. The same drawable is passed to both p and p0.
        val requestManager = if (isContextAlive(coverView.context)) Glide.with(coverView) else null
        requestManager?.load(tweet?.videos?.getOrNull(0)?.coverUrl)?.p(R.drawable.X5)?.p0(R.drawable.X5)
                ?.into(holder.imgCover)
        val user = tweet?.user
        // bindUser runs only when both the tweet and its user exist. Otherwise the row keeps
        // whatever it showed before.
        if (tweet != null && user != null) {
            holder.eleUserinfo.bindUser(user, tweet.createTime, null, followEvent)
        }
        HashtagUtils.highlight(tweet?.text, holder.txtDesc)
    }

    class TweetItem(origin: TweetContainerBean, isShowed: Boolean) : BaseExhibitComponent.ExhibitModel(origin, isShowed) {
        /**
         * Falls back to an empty id when there is no tweetBean.
         */
        val tweetId: String = origin.tweetBean?.tweetId ?: ""
        // Sum of flags: 1 = tweet user followed, 2 = recording user followed, 4 = invited user followed
        var followFlags: Int = (if (origin.tweetBean?.user?.isFollowed == true) 1 else 0) +
                (if (origin.tweetBean?.recoding?.user?.isFollowed == true) 2 else 0) +
                (if (origin.tweetBean?.recoding?.user_invite?.isFollowed == true) 4 else 0)
        var liked: Boolean = origin.tweetBean?.isLiked() ?: false
        /**
         * A missing count becomes 0 before toInt.
         */
        var commentCount: Int = (origin.tweetBean?.commentNum ?: 0).toInt()
        var repostCount: Int = (origin.tweetBean?.repostNum ?: 0).toInt()
        var shareCount: Int = (origin.tweetBean?.shareNum ?: 0).toInt()

        /**
         * Only the fields declared here are compared, so origin and isShowed from the base model
         * do not affect equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TweetItem) return false

            if (tweetId != other.tweetId) return false
            if (followFlags != other.followFlags) return false
            if (liked != other.liked) return false
            if (commentCount != other.commentCount) return false
            if (repostCount != other.repostCount) return false
            if (shareCount != other.shareCount) return false

            return true
        }

        /**
         * Combines the same six fields as equals with the factor 31, so equal items get equal
         * hashes.
         */
        override fun hashCode(): Int {
            var result = tweetId.hashCode()
            result = 31 * result + followFlags
            result = 31 * result + liked.hashCode()
            result = 31 * result + commentCount
            result = 31 * result + repostCount
            result = 31 * result + shareCount
            return result
        }
    }

    class ViewHolder(view: View) : BaseExhibitComponent.ViewHolder<TweetItem>(view) {
        val lytInner: EnhancedRelativeLayout by bindView(R.id.Jq)
        val imgCover: ImageView by bindView(R.id.Ac)
        val ttrVideo: TextureView by bindView(R.id.wD)
        val eleUserinfo: UserElement by bindView(R.id.P7)
        val txtDesc: TextView by bindView(R.id.UN)
        val lytGift: LinearLayout by bindView(R.id.Cq)
        val lytDownload: LinearLayout by bindView(R.id.rq)
        /**
         * Written only by the texture listener, and null whenever no texture is available.
         */
        var surface: Surface? = null
    }
}
