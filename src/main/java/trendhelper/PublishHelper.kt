/*
 * Handles the explore page's video post callbacks directly against the log recorder, the deeplink
 * router, the community router and the user manager. Every click log goes through one helper that
 * appends the tab key, while an exposure is sent as a show log. Opening a post first resolves one
 * tweet id, preferring the reposted one.
 */
package trendhelper

import analytics.LogRecorder
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.deeplink.DeeplinkRouter
import app.trend.adapter.TrendTweetVideoAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.user.UserManager
import router.CommunityRouter

/**
 * What the explore page hands its video posts: events are logged under the page's and tab's names,
 * a user opens the profile, a post opens its page (at the comments when asked), and a follow goes
 * to the server.
 */
class PublishHelper(
    private val tabKey: String?,
    private val tabName: String?,
    private val pageName: String?,
    private val apiClient: ApiClient,
    private val fragmentManager: FragmentManager?
) : TrendTweetVideoAdapter.TweetInteraction {

    /**
     * The tab key is added last, so a "tab_key" already in params is replaced by this one.
     */
    private fun log(action: String, params: Map<String, Any?>) =
        LogRecorder.getInstance().logClick(pageName, action, tabName, params + ("tab_key" to tabKey))

    private fun openPost(context: Context, model: TrendTweetVideoViewModel, toComment: Boolean) {
        // A repost opens the original post, because its id wins over the model's own, and when
        // both are null nothing opens. Example: tweet B is a repost of tweet A, so tapping B opens
        // A.
        val tweetId = model.tweetBean?.repost?.tweetId ?: model.tweetId ?: return
        CommunityRouter.openTweetDetail(context, tweetId, toComment, pageName)
    }

    override fun openProfile(context: Context, userId: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    override fun openComments(context: Context, model: TrendTweetVideoViewModel, position: Int) = openPost(context, model, true)

    override fun openItemDetail(context: Context, model: TrendTweetVideoViewModel, position: Int) = openPost(context, model, false)

    /**
     * An avatar preview opens the same user profile as openProfile.
     */
    override fun openAvatarPreview(context: Context, userId: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    override fun logItemExposed(params: Map<String, Any>) {
        LogRecorder.getInstance().logShow(pageName, "video_post", tabName, params + ("tab_key" to tabKey))
    }

    override fun logItemClicked(params: Map<String, Any>) = log("video_post", params)

    override fun logCommentClicked(params: Map<String, Any>) = log("comment", params)

    override fun logAvatarClicked(userId: String?, params: Map<String, Any>) = log("avatar", params + ("user_id" to userId))

    override fun logUserClicked(userId: String?, params: Map<String, Any>) = log("user_name", params + ("user_id" to userId))

    override fun followUser(userId: String, params: Map<String, Any>) {
        // Both subscribe handlers are empty, so the result and any error of the follow request are
        // dropped. A missing page name is sent as an empty string.
        UserManager.follow(pageName.orEmpty(), userId, extra = params).subscribe({}, {})
    }

    override fun logFollowedUserTapped(model: TrendTweetVideoViewModel, params: Map<String, Any>) = log("followed_user", params)

    /**
     * Logs only the model's user id, not the card's values.
     */
    override fun logFollowCompleted(model: TrendTweetVideoViewModel) = log("follow_done", mapOf("user_id" to model.userId))

    override fun logFollowClicked(model: TrendTweetVideoViewModel, params: Map<String, Any>) = log("follow", params)

    override fun logUnfollow(userId: String) = log("unfollow", mapOf("user_id" to userId))
}
