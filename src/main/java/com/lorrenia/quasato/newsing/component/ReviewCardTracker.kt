/*
 * Implements the review card callbacks for one page, whose name is attached to every analytics
 * event and profile log record. Navigation callbacks route tweet links through DeeplinkRouter or
 * open the reviewer's profile. Analytics callbacks all build the same parameter map from the
 * holder position and the model. The like callback sends a like or unlike request and leaves the
 * model unchanged.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.util.collections.ParamMap
import api.likeVideo
import api.unlikeVideo
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.subscribeAndForget
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel
import com.lorrenia.quasato.util.ActivityUtils
import schedulers.RxSchedulers
import analytics.AnalyticsTracker

class ReviewCardTracker(private val pageName: String?) : CelebrityReviewDelegate.ReviewCardInterAction {

    /**
     * Keys are added only when their source value exists, except index, data_source_index, r_info
     * and data_source. Those four are always written, and r_info and data_source may be null.
     */
    private fun buildTrackParams(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel?): Map<String, Any?> {
        return ParamMap<String, Any?>().also {
            // Both index keys record the holder's current adapter position, which is -1 if the
            // holder is detached.
            it["index"] = holder.adapterPosition
            it["data_source_index"] = holder.adapterPosition
            model?.tweetId?.let { id ->
                it["sm_id"] = id
            }
            model?.recommendReason?.let { reason ->
                it["description"] = reason
            }
            model?.tweetType?.let { type ->
                it["container_type"] = type
            }
            // An empty recommendSource string is treated like a missing one and omits the reason
            // key.
            if (model?.recommendSource?.isNotEmpty() == true) {
                it["reason"] = model.recommendSource
            }
            // following is 1 or 0 from the model's user, not the review user, and is left out when
            // that user is null.
            model?.user?.let { user ->
                if (user.isFollowed) {
                    it["following"] = 1
                } else {
                    it["following"] = 0
                }
            }
            it["r_info"] = model?.tweetBean?.rInfo
            it["data_source"] = pageName
        }
    }

    override fun onItemClicked(context: Context?, model: CelebrityReviewVideoModel, position: Int) {
        DeeplinkRouter.route(context, DeepLinks.getTweetUrl(tweetId = model.tweetId, toComment = false))
    }

    override fun onCardExposed(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel) {
        AnalyticsTracker.instance.trackEvent(pageName, "celebrity_reviews_card", null, buildTrackParams(holder, model))
    }

    override fun onCardHidden(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel) {
        AnalyticsTracker.instance.trackEventNow(pageName, "celebrity_reviews_card", null, buildTrackParams(holder, model))
    }

    override fun onLikeToggled(context: Context?, model: CelebrityReviewVideoModel, position: Int) {
        // The request direction comes from the like state stored in the model when the tap
        // happens. For example, isLiked false sends likeVideo, while true sends unlikeVideo. A
        // missing tweet id is sent as an empty string.
        val liked = model.tweetBean?.isLiked == true
        val id = model.tweetId ?: ""
        val action = (if (!liked) {
            likeVideo(id)
        } else {
            unlikeVideo(id)
        }).p(RxSchedulers.ioMain())
        // The request is subscribed without handling its result, and the model's like state is not
        // updated here.
        subscribeAndForget(action)
    }

    override fun onCommentClicked(context: Context?, model: CelebrityReviewVideoModel, position: Int) {
        DeeplinkRouter.route(context, DeepLinks.getTweetUrl(tweetId = model.tweetId, toComment = true))
    }

    override fun onUserClicked(context: Context?, model: CelebrityReviewVideoModel, position: Int) {
        // The log record carries the page name and the adapter position supplied by the delegate.
        val bean = LogRecordBean(pageName, null, position)
        ActivityUtils.openUserProfile(context, model.reviewUser?.userID, bean)
    }

    override fun onLikeTracked(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel) {
        // The event name reflects isLiked at the moment of tracking. The delegate calls this
        // before onLikeToggled, and that call does not change the model either.
        val liked = model.tweetBean?.isLiked == true
        AnalyticsTracker.instance.trackEvent(pageName, if (liked) "celebrity_reviews_like" else "celebrity_reviews_unlike", null, buildTrackParams(holder, model))
    }

    override fun onCommentTracked(holder: CelebrityReviewDelegate.CelebrityReviewViewHolder, model: CelebrityReviewVideoModel) {
        AnalyticsTracker.instance.trackEvent(pageName, "celebrity_reviews_comment", null, buildTrackParams(holder, model))
    }
}
