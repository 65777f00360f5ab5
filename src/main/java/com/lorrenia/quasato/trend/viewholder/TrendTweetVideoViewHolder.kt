/*
 * Binds the feed's full video card. It runs the base binding, then sizes the cover frame from the
 * video's height and width. Other components reach the card's views through the numbered getters
 * and reach the lazily made heart animator through getHeartAnimator. Most of these getters call
 * findViewById on each call instead of caching the view.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.shared.view.FollowButton
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.TrendTweetListCommentElement
import com.lorrenia.quasato.view.animView.HeartView

class TrendTweetVideoViewHolder(itemView: View) : TrendTweetBaseViewHolder(itemView) {
    private var inProfile = false
    private var pageName: String? = null
    private var isForFamily = false

    /** The feed's video card (TrendTweetVideoComponent): shown in a profile or not, on which page, and in a family's moments or not. */
    constructor(itemView: View, inProfile: Boolean, pageName: String?, isForFamily: Boolean) : this(itemView) {
        this.inProfile = inProfile
        this.pageName = pageName
        this.isForFamily = isForFamily
    }

    // The video card's views, under the names the feed's video component reads them by.
    fun getImgUserIcon9(): View = imgUserIcon
    fun getTxtUserName9(): View = txtUserName
    /**
     * Looked up with findViewById on every call, unlike the bindView-backed getters that return
     * base fields.
     */
    fun getTxtFollow6(): FollowButton = itemView.findViewById(R.id.new_v_follow)
    fun getLyShare3(): View = itemView.findViewById(R.id.share_num_layout)
    fun getVideoPlayer(): View = itemView.findViewById(R.id.video_player)
    fun getLyRepost(): View = itemView.findViewById(R.id.lyt_repost)
    fun getHeartView7(): HeartView = itemView.findViewById(R.id.trend_heart_view)
    fun getLyComment4(): View = itemView.findViewById(R.id.tv_comment_hint)
    fun getIvCover18(): View = ivCover
    fun getOriginParent5(): View = itemView.findViewById(R.id.layout_tweet_origin)
    fun getLyLike4(): View = itemView.findViewById(R.id.layout_like)
    fun getIvCloseForYou4(): View = ivCloseForYou
    fun getIvCloseTweet4(): View = itemView.findViewById(R.id.close_tweet)
    fun getTvCloseForYou(): View = itemView.findViewById(R.id.tx_for_you)
    fun getImgTopicTagIcon8(): View = itemView.findViewById(R.id.img_topic_tag_icon)
    fun getEleComment4(): TrendTweetListCommentElement = itemView.findViewById(R.id.ele_comment)
    fun getTvChallenge2(): View = itemView.findViewById(R.id.tv_challenge)

    /** Drives the like heart and count; made on first use. */
    @get:JvmName("lazyHeartAnimator")
    private val heartAnimator: HeartAnimHelper by lazy { HeartAnimHelper(getHeartView7(), txtLikeNum, null) }

    fun getHeartAnimator(): HeartAnimHelper = heartAnimator
    override fun bind(model: TrendBaseTweetViewModel) {
        super.bind(model)
        // Non-video models keep the default ratio set by the base bind.
        val videoModel = model as? TrendTweetVideoViewModel ?: return
        val video = videoModel.video
        val width = video?.width
        val height = video?.height
        // Missing or non-positive dimensions fall back to the default ratio, which also rules out
        // division by zero.
        if(video == null || width == null || width <= 0 || height == null || height <= 0){
            mLytCoverInner.setAspectRatio(1.404908f)
        }else {
            try {
                // Height over width: a 720 x 1280 video gives 1280 / 720, about 1.778.
                mLytCoverInner.setAspectRatio(height.toFloat() / width)
            } catch (e: Exception) {
                // Restores the default ratio if setAspectRatio throws.
                mLytCoverInner.setAspectRatio(1.404908f)
                e.printStackTrace()
            }
        }
    }

}
