/*
 * Every callback of the image component ends in a helper of TweetInteraction: log sends a click
 * and logShown sends a show to LogRecorder under pageName and sourceName, openProfile and openPost
 * route taps, and followUser and unfollowUser call UserManager. Nothing is stored here, so the
 * callbacks need no order.
 */
package interaction

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.component.TrendTweetImageComponent

/**
 * What a trend page hands its image post cards: their events are logged under the page's and
 * source's names; a user's avatar or name opens the profile, a post, its images or its comments
 * open the post's page (at the comments for those), a like goes through the card's heart, and
 * follow and unfollow go to the server.
 */
class TweetImageInteraction(
    pageName: String?,
    sourceName: String?,
    extraPageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, sourceName, extraPageName, apiClient, fragmentManager), TrendTweetImageComponent.Interaction {

    /**
     * Shows of this card are counted under "image_post"; the video cards use "video_post".
     */
    override fun logShow(params: Map<String, Any?>) {
        logShown("image_post", params)
    }

    override fun logItemClick(params: Map<String, Any?>) = log("item", params)

    override fun logCommentClick(params: Map<String, Any?>) = log("comment", params)

    /**
     * The comment id joins a copy of the params under "comment_id", replacing any value already
     * there; a null id is logged as null.
     */
    override fun logCommentReplyClick(params: Map<String, Any?>, commentId: String?) = log("comment_reply", params + ("comment_id" to commentId))

    override fun onCommentUserClick(params: Map<String, Any?>, commentUserId: String?) = log("comment_user", params + ("user_id" to commentUserId))

    override fun logOriginTweetClick(params: Map<String, Any?>) = log("origin_post", params)

    override fun logCommentCountClick(params: Map<String, Any?>) = log("comment_count", params)

    override fun logLikeClick(params: Map<String, Any?>) = log("like", params)

    /**
     * One action name per state: true logs "like" and false logs "unlike", while logLikeClick
     * always logs "like".
     */
    override fun logImageLike(isLike: Boolean, params: Map<String, Any?>) = log(if (isLike) "like" else "unlike", params)

    override fun logCommentAreaClick(params: Map<String, Any?>) = log("comment_area", params)

    /**
     * The profile opens with userId as given; DeeplinkRouter receives a null id as is.
     */
    override fun onAvatarClick(ctx: Context, userId: String?, rInfo: String?) {
        openProfile(ctx, userId)
    }

    override fun onUserNameClick(ctx: Context, userId: String?, rInfo: String?) {
        openProfile(ctx, userId)
    }

    /**
     * followUser returns early on a null or empty id, and it ignores the follow call's result and
     * any error.
     */
    override fun follow(userId: String?, params: Map<String, Any?>) = followUser(userId, params)

    override fun unfollow(userId: String?) = unfollowUser(userId)

    /**
     * With no context at hand, CommunityRouter gets null; true opens the post at its comments.
     */
    override fun onCommentCountClick(model: TrendTweetImageViewModel?, index: Int, isShowFamilyPin: Boolean) = openPost(null, model, true)

    /**
     * The tap opens the post rather than liking it; the heart's like goes through onImageLike.
     */
    override fun onLikeClick(posY: Int, height: Int, model: TrendTweetImageViewModel?, index: Int) = openPost(null, model, false)

    override fun onRepostClick(ctx: Context, model: TrendTweetImageViewModel?) = openPost(ctx, model, false)

    override fun onImageClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int) = openPost(ctx, model, false)

    override fun onItemClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int) = openPost(ctx, model, false)

    override fun onOriginTweetClick(ctx: Context, model: TrendTweetImageViewModel?) = openPost(ctx, model, false)

    override fun onContentClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int) = openPost(ctx, model, false)

    override fun onCommentClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int) = openPost(ctx, model, true)

    override fun onCommentReplyClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int) = openPost(ctx, model, true)

    /**
     * The heart gets the page's and source's names, so the like it records is filed under this
     * page; a null model is passed on as is.
     */
    override fun onImageLike(heartViewControl: HeartAnimHelper, model: TrendTweetImageViewModel?) {
        heartViewControl.likeTweet(model, pageName, sourceName)
    }
}
