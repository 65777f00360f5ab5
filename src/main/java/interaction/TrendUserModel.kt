/*
 * Each override of the image rows' interface forwards to a helper of TweetInteraction: events
 * become LogRecorder clicks or shows keyed by an action or card name, user taps go to
 * DeeplinkRouter, post taps go to openPost, and follow calls go to UserManager. Nothing is kept
 * here beyond the names and clients the base holds, so the overrides can be called in any order.
 */
package interaction

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.TrendTweetImageAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.view.animView.HeartLikePresenter

/**
 * What a list of trend rows (the search's all tab) hands its image post rows: their events are
 * logged under the page's and source's names; a user opens the profile, the post and what is on it
 * open the post's page (at the comments for those), a like goes through the row's heart, and
 * follow and unfollow go to the server.
 */
class TrendUserModel(
    pageName: String?,
    sourceName: String?,
    keyword: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, sourceName, keyword, apiClient, fragmentManager), TrendTweetImageAdapter.TweetImageInteraction {

    override fun onExposure(logParams: Map<String, Any?>) = logShown("image_post", logParams)

    override fun onShare(logParams: Map<String, Any?>) = log("share", logParams)

    override fun onAvatarOpen(context: Context, userId: String?) = openProfile(context, userId)

    override fun onUserOpen(context: Context, userId: String?) = openProfile(context, userId)

    override fun onFollow(userId: String, logParams: Map<String, Any?>) = followUser(userId, logParams)

    override fun onCommentOpen(logParams: Map<String, Any?>) = log("comment", logParams)

    override fun onCommentShown(logParams: Map<String, Any?>) = logShown("comment", logParams)

    /**
     * Kotlin's map plus adds the id to a copy of the params, replacing any "comment_id" already
     * there: params {"a" to 1} with id "c9" log {"a" to 1, "comment_id" to "c9"}.
     */
    override fun onCommentReply(logParams: Map<String, Any?>, commentId: String?) = log("comment_reply", logParams + ("comment_id" to commentId))

    override fun onRepost(logParams: Map<String, Any?>) = log("repost", logParams)

    override fun onLike(like: Boolean, logParams: Map<String, Any?>) = log(if (like) "like" else "unlike", logParams)

    /**
     * unfollowUser drops a null or empty id before any call reaches the server, and it ignores the
     * call's result and any error.
     */
    override fun onUnfollow(userID: String) = unfollowUser(userID)

    override fun onCommentUserClick(params: Map<String, Any?>, userID: String?) = log("comment_user", params + ("user_id" to userID))

    override fun onCardClick(logParams: Map<String, Any?>) = log("item", logParams)

    /**
     * openPost opens the reposted post when the model carries one, else the model's own; a repost
     * of "r1" shown as "t1" opens "r1", and a model with neither id opens nothing.
     */
    override fun onTagClick(context: Context?, data: TrendTweetImageViewModel) = openPost(context, data, false)

    /**
     * This one passes true, so the page opens at the comments, unlike onMoreMenu.
     */
    override fun onMoreClick(context: Context?, data: TrendTweetImageViewModel, position: Int) = openPost(context, data, true)

    override fun onCommentAreaClick(context: Context?, data: TrendTweetImageViewModel, position: Int) = openPost(context, data, true)

    override fun onItemLongClick(context: Context?, data: TrendTweetImageViewModel, position: Int) = openPost(context, data, false)

    override fun onLikeAnimation(view: HeartLikePresenter, data: TrendTweetImageViewModel) {
        view.likeTweet(data, pageName, sourceName)
    }

    override fun onTranslate(context: Context?, data: TrendTweetImageViewModel, position: Int) = openPost(context, data, false)

    /**
     * No context is at hand here, so CommunityRouter gets null.
     */
    override fun onCommentsExpand(startY: Int, itemViewHeight: Int, data: TrendTweetImageViewModel, position: Int) = openPost(null, data, true)

    override fun onMoreMenu(context: Context?, data: TrendTweetImageViewModel, position: Int) = openPost(context, data, false)

    override fun onPlayRecord(data: TrendTweetImageViewModel, position: Int) = openPost(null, data, false)

    override fun onPlayClick(context: Context?, data: TrendTweetImageViewModel) = openPost(context, data, false)

    override fun onCommentAreaShow(logParams: Map<String, Any?>) = logShown("comment_area", logParams)
}
