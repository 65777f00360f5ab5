package interaction

import analytics.LogRecorder
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.user.UserManager
import router.CommunityRouter

/**
 * What a trend page hands its post cards: the page's names for their logs, and the API client and
 * fragment manager their actions use. The image and video cards' interactions build on it: events
 * are logged under the page's and source's names, a user opens the profile, a post opens its page
 * (at the comments when asked), and follow and unfollow go to the server.
 */
open class TweetInteraction(
    val pageName: String?,
    val sourceName: String?,
    val extraPageName: String?,
    val apiClient: ApiClient,
    val fragmentManager: FragmentManager?
) {

    protected fun log(action: String, params: Map<String, Any?>) =
        LogRecorder.getInstance().logClick(pageName, action, sourceName, params)

    protected fun logShown(card: String, params: Map<String, Any?>) =
        LogRecorder.getInstance().logShow(pageName, card, sourceName, params)

    /** Opens the post (the reposted one for a repost); a model without an id opens nothing. */
    protected fun openPost(ctx: Context?, model: TrendBaseTweetViewModel?, toComment: Boolean) {
        val tweetId = model?.tweetBean?.repost?.tweetId ?: model?.tweetId ?: return
        CommunityRouter.openTweetDetail(ctx, tweetId, toComment, pageName)
    }

    protected fun openProfile(ctx: Context, userId: String?) {
        DeeplinkRouter.openUserProfile(ctx, userId)
    }

    fun followUser(userId: String?, params: Map<String, Any?>) {
        if (userId.isNullOrEmpty()) return
        UserManager.follow(pageName.orEmpty(), userId, extra = params).subscribe({}, {})
    }

    protected fun unfollowUser(userId: String?) {
        if (userId.isNullOrEmpty()) return
        UserManager.unfollow(pageName.orEmpty(), userId).subscribe({}, {})
    }
}
