/*
 * Fills a video post's row: the writer and follow button, the text, the repost, the cover, the
 * like state and the first comments. bind writes into the holder passed to it, while hide is read
 * from the instance bind is called on. The views are looked up by id through bindView.
 */
package com.lorrenia.quasato.trend.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.general.view.hashtag.TrendTextView
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import com.lorrenia.quasato.view.animView.HeartView
import imageloader.ImageLoader

/**
 * A video post in the feed (TrendTweetVideoBinder's row): the writer, the text, the cover with its
 * play button, the reposted post, likes, shares and the first comments. hide keeps the follow
 * button hidden (a profile's own feed).
 */
class TrendTweetViewHolder5(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imgUserIcon: BadgeAvatarView by bindView(R.id.img_user_icon)
    val txtUserName: UserNameView by bindView(R.id.txt_user_name)
    val txtFollow: FollowButton by bindView(R.id.new_v_follow)
    val imgTrendMore: ImageView by bindView(R.id.img_trend_more)
    val tvDesc: TrendTextView by bindView(R.id.tv_desc)
    val tvOriginImageDesc: TrendTextView by bindView(R.id.tv_desc_origin)
    val originParent: View by bindView(R.id.layout_tweet_origin)
    val ivCover: ImageView by bindView(R.id.iv_cover_video)
    val ivPlay: ImageView by bindView(R.id.iv_play)
    val tvChallenge: TextView by bindView(R.id.tv_challenge)
    val ivCloseForYou: View by bindView(R.id.close_for_you)
    val ivCloseTweet: View by bindView(R.id.close_tweet)
    val ivNotInterested: View by bindView(R.id.tx_not_interested)
    val lyLike: View by bindView(R.id.layout_like)
    val heartView: HeartView by bindView(R.id.trend_heart_view)
    val txtLikeNum: TextView by bindView(R.id.tv_like_num)
    val lyShare: View by bindView(R.id.share_num_layout)
    val ivShare: ImageView by bindView(R.id.iv_share)
    val eleComment: TrendTweetListCommentElement by bindView(R.id.ele_comment)

    /**
     * The presenter is built on first access, and the heart and like-count views are resolved only
     * then.
     */
    val heartLikePresenter by lazy { HeartLikePresenter(heartView, txtLikeNum, HeartAnimatorListener()) }

    private var hide = false
    private var pageName: String? = null

    /**
     * The primary constructor leaves hide false and pageName null; this one sets both.
     */
    constructor(itemView: View, hide: Boolean, pageName: String?) : this(itemView) {
        this.hide = hide
        this.pageName = pageName
    }

    fun bind(holder: TrendTweetViewHolder5, model: TrendTweetVideoViewModel) {
        val user = model.user
        holder.imgUserIcon.setAvatarInfo(user?.avatar, user?.verifiedInfo?.verifiedType, user?.portraitPendantInfo?.url,
            user?.portraitPendantInfo?.type, honourIcon = user?.honourIcon)
        holder.txtUserName.setName(user?.stageName?.trim())
        // The follow button shows only when hide is false and there is a user who is not yet
        // followed. A followed user, a missing user or a hiding holder all give GONE.
        holder.txtFollow.visibility = if (hide || user == null || user.isFollowed) View.GONE else View.VISIBLE
        // The follow state is set even when the button is hidden. A missing user counts as neither
        // friend nor followed.
        holder.txtFollow.setFollowState(user?.isFriend ?: false, user?.isFollowed ?: false)

        // Visibility depends on the tweet's raw text, but the text drawn is the model's prepared
        // textLayout.
        if (model.tweetBean?.text.isNullOrEmpty()) {
            holder.tvDesc.visibility = View.GONE
        } else {
            holder.tvDesc.visibility = View.VISIBLE
            holder.tvDesc.setTextLayout(model.textLayout)
        }
        val repost = model.repost
        holder.originParent.visibility = if (repost != null) View.VISIBLE else View.GONE
        // The repost's layout is set even when the repost block is hidden; with no repost it
        // receives null.
        holder.tvOriginImageDesc.setTextLayout(repost?.textLayout)

        val cover = model.coverUrl
        // A null or empty cover URL shows the same placeholder drawable that is used while a real
        // cover loads.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.with(holder.ivCover).load(cover).placeholder(R.drawable.singer_place_holder).into(holder.ivCover)
        } else {
            holder.ivCover.setImageResource(R.drawable.singer_place_holder)
        }

        holder.heartView.setHeartState(if (model.isLiked) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE, false)
        // A missing like count is formatted as 0.
        holder.txtLikeNum.text = (model.likeNum ?: 0).formatCount()
        // The count takes the base colour when liked and the feed's like colour otherwise,
        // matching the heart state set above.
        holder.txtLikeNum.setTextColor(ResourceUtils.getColor(if (model.isLiked) R.color.common_base_color else R.color.trend_feed_like_num_color))
        // The comment element hides itself when both the list and the count are empty or zero.
        holder.eleComment.setComments(model.commentList, model.commentNum)
    }
}
