package interaction

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendTweetVideoComponent
import event.RemoveModelEvent
import rx.RxBus

/**
 * What a trend page hands its video post cards: their events are logged under the page's and
 * source's names; a user's avatar or name opens the profile, the post, its cover or its comments
 * open the post's page (at the comments for those; share and repost are offered there), a like
 * goes through the card's heart, follow and unfollow go to the server, and a closed post leaves the
 * list (a RemoveModelEvent that the page takes).
 */
class TweetVideoInteraction(
    pageName: String?,
    sourceName: String?,
    extraPageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, sourceName, extraPageName, apiClient, fragmentManager), TrendTweetVideoComponent.Interaction {

    override fun logShow(params: Map<String, Any?>) {
        logShown("video_post", params)
    }

    override fun logClick(params: Map<String, Any?>) = log("item", params)

    override fun logCommentClick(params: Map<String, Any?>) = log("comment", params)

    override fun logRepostClick(params: Map<String, Any?>) = log("repost", params)

    override fun logShareClick(params: Map<String, Any?>) = log("share", params)

    override fun logLikeClick(isLike: Boolean, params: Map<String, Any?>) = log(if (isLike) "like" else "unlike", params)

    override fun logBgmClick(logParams: MutableMap<String, Any?>) = log("bgm", logParams)

    override fun logCommentMoreClick(params: Map<String, Any?>) = log("comment_more", params)

    override fun logCommentItemClick(params: Map<String, Any?>, commentId: String?) = log("comment_item", params + ("comment_id" to commentId))

    override fun onCommentUserClick(params: Map<String, Any?>, commentUserId: String?) = log("comment_user", params + ("user_id" to commentUserId))

    override fun onUserNameClick(ctx: Context, userId: String?, rInfo: String?) {
        openProfile(ctx, userId)
    }

    override fun onUserAvatarClick(ctx: Context, userId: String?, rInfo: String?) {
        openProfile(ctx, userId)
    }

    override fun onFollow(userId: String?, params: Map<String, Any?>) = followUser(userId, params)

    override fun onUnfollow(userId: String?) = unfollowUser(userId)

    override fun openComments(ctx: Context, model: TrendTweetVideoViewModel?, index: Int) = openPost(ctx, model, true)

    override fun onCommentItemClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int) = openPost(ctx, model, true)

    override fun onCoverClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int) = openPost(ctx, model, false)

    override fun onItemClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int) = openPost(ctx, model, false)

    override fun onOriginClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int) = openPost(ctx, model, false)

    override fun onShareClick(model: TrendTweetVideoViewModel?, index: Int, isShowFamilyPin: Boolean) = openPost(null, model, false)

    override fun showRepostMenu(posY: Int, height: Int, model: TrendTweetVideoViewModel?, index: Int) = openPost(null, model, false)

    override fun onCloseForYouClick(ctx: Context, model: TrendTweetVideoViewModel?) {
        model?.let { RxBus.getDefault().post(RemoveModelEvent(it)) }
    }

    override fun onCloseTweetClick(ctx: Context, model: TrendTweetVideoViewModel?) {
        model?.let { RxBus.getDefault().post(RemoveModelEvent(it)) }
    }

    override fun onLike(heartViewControl: HeartAnimHelper, model: TrendTweetVideoViewModel) {
        heartViewControl.likeTweet(model, pageName, sourceName)
    }

    override fun onTemplateClick(context: Context, gpl: GroupTplBean?, logParams: Map<String, Any?>) {
        log("template", logParams + ("template" to gpl))
    }
}
