package helper

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.TweetBaseAdapter
import interaction.TweetInteraction

/**
 * What the nearby page hands its user cards: their shows and follows are logged under the page's
 * names, a tap on the avatar or the name opens the profile, and follow and unfollow go to the
 * server.
 */
class AlertDialogHelper(
    tabKey: String?,
    tabName: String?,
    pageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, tabName, tabKey, apiClient, fragmentManager), TweetBaseAdapter.TweetInteraction {

    override fun onExposed(logParams: Map<String, Any>) {
        logShown("nearby_user", logParams)
    }

    override fun onAvatarClick(context: Context, userID: String?) {
        log("avatar", mapOf("user_id" to userID))
        openProfile(context, userID)
    }

    override fun onNameClick(context: Context, userID: String?) {
        log("user_name", mapOf("user_id" to userID))
        openProfile(context, userID)
    }

    override fun onFollow(userID: String, logParams: Map<String, Any>) {
        log("follow", logParams)
        followUser(userID, logParams)
    }

    override fun onUnfollow(userID: String?, logParams: Map<String, Any>) {
        log("unfollow", logParams)
        unfollowUser(userID)
    }
}
