/*
 * Shows a tweet's video post as a list item. Binding sizes the frame from the first video's width
 * and height, loads its cover, fills the author row and the hashtag-styled text, and connects the
 * TextureView to a TweetSurfaceListener. That listener stores the Surface on the holder.
 * updateMask later gives that stored Surface back to the binder when a scroll event names this
 * item's position as the expected one, and puts the cover back when another item is expected and
 * the event state is 0. TweetExhibitModel copies the follow, like and count fields from the bean,
 * so equals and hashCode change whenever any of them changes.
 */
package com.lorrenia.quasato.detail.component

import android.content.Context
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.detail.element.UserElement
import exhibit.ExhibitScrollEvent
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import image.ImageLoader
import kotlin.math.min

/**
 * 歌曲详情页 图文/视频秀 整体
 */
class TweetExhibitAdapter(
    context: Context,
    fixedParams: Map<String, Any>,
    interaction: TweetExhibitBinder.Interaction,
    val binder: TweetExhibitBinder.SurfaceListener
) : TweetExhibitBinder<TweetExhibitAdapter.TweetExhibitHolder, TweetExhibitAdapter.TweetExhibitModel>(
    context,
    fixedParams,
    interaction
) {

    /**
     * Runs the base bindModel first and then applies this item's layout. A reused holder therefore
     * gets its ratios, cover, author row and text rewritten on every bind.
     */
    override fun onBindViewHolder2(holder: TweetExhibitHolder, model: TweetExhibitModel) {
        super.bindModel(holder, model)
        val tweetBean = model.origin.tweetBean
        val video = tweetBean?.videos?.getOrNull(0)
        // A missing video or a zero height uses the fixed ratios 9/16 and 16/9, which avoids
        // dividing by a zero height on the inner layout.
        if (video == null || video.height == 0) {
            holder.exhibitLayout.setRatio(9F / 16F)
            holder.lytInner.setRatio(16F / 9F)
        } else {
            // For a 1080x1920 video, the outer ratio is min(1, 1920/1080 = 1.78) = 1 and the inner
            // ratio is 1080/1920 = 0.5625. A landscape 1920x1080 video gives 0.5625 and 1.78
            // instead.
            holder.exhibitLayout.setRatio(min(1F, 1F * video.height / video.width))
            holder.lytInner.setRatio(1F * video.width / video.height)
        }
        // The cover is made visible on every bind so it hides the video until TweetSurfaceListener
        // sees the first drawn frame.
        holder.imgCover.visibility = View.VISIBLE
        ImageLoader.with(holder.imgCover)
            .load(model.origin.tweetBean?.videos?.getOrNull(0)?.coverUrl)
            .error(R.drawable.video_defaut_icon)
            .placeholder(R.drawable.video_defaut_icon)
            .into(holder.imgCover)
        val user = tweetBean?.user
        // The author row is filled only when both the tweet and its user exist. With either one
        // missing, the element is left as it was.
        if (tweetBean != null && user != null) {
            holder.eleUserinfo.run {
                populateUserBean(user, tweetBean.createTime, null)
            }
        }
        HashtagSpanFactory.setHashtagText(tweetBean?.text, holder.txtDesc)
    }

    /**
     * Runs the base mask update, then decides whether this item should receive playback or show
     * its cover.
     */
    override fun updateMask(holder: TweetExhibitHolder, event: ExhibitScrollEvent) {
        super.updateMask(holder, event)
        // The surface is null until the texture becomes available. In that case nothing is sent
        // here, and TweetSurfaceListener sends the surface when it is created.
        if (holder.adapterPosition == event.expected) {
            holder.surface?.let { binder.onSurfaceAvailable(holder.model.origin, it) }
        } else if (holder.adapterPosition != event.expected && event.state == 0) {
            holder.imgCover.visibility = View.VISIBLE
        }
    }

    /**
     * Each holder gets its own surface and follow listeners, which keep both the holder and this
     * adapter. The gift row is hidden and the download row is shown.
     */
    override fun createHolder(parent: ViewGroup): TweetExhibitHolder {
        return TweetExhibitHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_exhibit_tweet, parent, false)).apply {
            ttrVideo.surfaceTextureListener = TweetSurfaceListener(this, this@TweetExhibitAdapter)
            eleUserinfo.setOnFollowClickListener(TweetFollowClickListener(this, this@TweetExhibitAdapter))
            lytGift.visibility = View.GONE
            lytDownload.visibility = View.VISIBLE
            lytDownload.setOnClickListener {
                // The model and position are read when the click happens, so they match the
                // holder's latest binding.
                interaction.onSeekProgressChanged(this.model.origin, this.adapterPosition)
            }
        }
    }

    /**
     * The follow, like and count fields are copied from the bean when the model is built. The var
     * fields can be changed later without touching the bean.
     */
    class TweetExhibitModel(origin: TweetContainerBean, isShowed: Boolean) : TweetExhibitBinder.ExhibitModel(origin, isShowed) {

        /**
         * A missing tweet or tweet id becomes an empty string, so two models without ids compare
         * equal on this field.
         */
        @JvmField
        val tweetId = origin.tweetBean?.tweetId ?: ""

        // Bit flags: 1 = tweet author, 2 = recording author, 4 = invited user is followed
        @JvmField
        var followState = (if (origin.tweetBean?.user?.isFollowed == true) 1 else 0) +
                (if (origin.tweetBean?.recoding?.user?.isFollowed == true) 2 else 0) +
                (if (origin.tweetBean?.recoding?.user_invite?.isFollowed == true) 4 else 0)

        @JvmField
        var liked = origin.tweetBean?.isLiked() ?: false

        /**
         * Missing counts become 0 before toInt converts them. The same rule holds for repostNum
         * and shareNum.
         */
        @JvmField
        var commentNum: Int = (origin.tweetBean?.commentNum ?: 0).toInt()

        @JvmField
        var repostNum: Int = (origin.tweetBean?.repostNum ?: 0).toInt()

        @JvmField
        var shareNum: Int = (origin.tweetBean?.shareNum ?: 0).toInt()


        /**
         * Only the derived fields are compared; origin and isShowed are ignored. Two models for
         * the same tweet with the same follow, like and count values are therefore equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TweetExhibitModel) return false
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

    class TweetExhibitHolder(itemView: View) : TweetExhibitBinder.ExhibitHolder<TweetExhibitModel>(itemView) {
        val lytInner by bindView<EnhancedRelativeLayout>(R.id.lyt_inner)
        val imgCover by bindView<ImageView>(R.id.img_cover)
        val ttrVideo by bindView<TextureView>(R.id.ttr_video)
        val eleUserinfo by bindView<UserElement>(R.id.ele_userinfo)
        val txtDesc by bindView<TextView>(R.id.txt_desc)
        val lytGift by bindView<LinearLayout>(R.id.lyt_gift)
        val lytDownload by bindView<LinearLayout>(R.id.lyt_download)

        /**
         * Set and cleared by TweetSurfaceListener, and read by updateMask to send the current
         * surface to the binder again.
         */
        var surface: Surface? = null

    }
}
