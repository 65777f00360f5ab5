/*
 * Handles the explore page's music post callbacks for any model type M. It logs through the log
 * recorder and routes to profiles, post pages and follow requests. Click logs carry the tab key
 * and the page tag, while exposure logs carry only the tab key. Follow and unfollow are logged
 * before any request is made.
 */
package trendhelper

import analytics.LogRecorder
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.deeplink.DeeplinkRouter
import app.trend.adapter.TrendTweetMusicAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.user.UserManager
import router.CommunityRouter

/**
 * What the explore page hands its music posts: events are logged under the page's and tab's names
 * with the page's tag, a user opens the profile, a post opens its page (at the comments when
 * asked), and follow and unfollow go to the server.
 */
class TweetMusicHelper<M : TrendTweetMusicViewModel>(
    private val tabKey: String?,
    private val tabName: String?,
    private val pageName: String?,
    private val pageTag: String?,
    private val apiClient: ApiClient,
    private val fragmentManager: FragmentManager?
) : TrendTweetMusicAdapter.Interaction<M> {

    /**
     * Null params become an empty map. The tab key and page tag are added last and replace any
     * same-named values in params.
     */
    private fun log(action: String, params: Map<String, Any?>?) =
        LogRecorder.getInstance().logClick(pageName, action, tabName, params.orEmpty() + mapOf("tab_key" to tabKey, "page_tag" to pageTag))

    override fun openUserProfile(context: Context?, uid: String?) {
        DeeplinkRouter.openUserProfile(context, uid)
    }

    /**
     * A user card tap opens the same profile as openUserProfile.
     */
    override fun openUserCard(context: Context?, uid: String?) {
        DeeplinkRouter.openUserProfile(context, uid)
    }

    override fun onExpose(params: MutableMap<String, Any?>?) {
        LogRecorder.getInstance().logShow(pageName, "music_post", tabName, params.orEmpty() + ("tab_key" to tabKey))
    }

    override fun onCommentOpen(ctx: Context?, model: M, index: Int) {
        // The repost's tweet id wins over the model's. The ?: return inside the argument leaves
        // the method without opening anything when both are null.
        CommunityRouter.openTweetDetail(ctx, model.tweetBean?.repost?.tweetId ?: model.tweetId ?: return, true, pageName)
    }

    override fun onItemTap(ctx: Context?, position: Int, model: M, index: Int) {
        CommunityRouter.openTweetDetail(ctx, model.tweetBean?.repost?.tweetId ?: model.tweetId ?: return, false, pageName)
    }

    override fun onShare(params: MutableMap<String, Any?>?) = log("share", params)

    override fun onPlay(params: MutableMap<String, Any?>?) = log("play", params)

    override fun follow(uid: String?, params: MutableMap<String, Any?>?) {
        log("follow", params)
        // The log is written even when uid is null or empty, and only then is the request skipped.
        // The request's result and errors are dropped by the empty handlers.
        if (!uid.isNullOrEmpty()) UserManager.follow(pageName.orEmpty(), uid, extra = params).subscribe({}, {})
    }

    override fun unfollow(uid: String?, params: MutableMap<String, Any?>?) {
        log("unfollow", params)
        if (!uid.isNullOrEmpty()) UserManager.unfollow(pageName.orEmpty(), uid).subscribe({}, {})
    }

    override fun onComment(params: MutableMap<String, Any?>?) = log("comment", params)

    override fun onAvatarClick(uid: String?, params: MutableMap<String, Any?>?) = log("avatar", params)

    override fun onUserNameClick(uid: String?, params: MutableMap<String, Any?>?) = log("user_name", params)
}
