package interaction

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.deeplink.DeeplinkRouter
import app.trend.adapter.TrendMusicAdapter
import app.trend.adapter.TrendTweetMusicAdapter2
import app.trend.adapter.TweetMusicAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import event.RemoveModelEvent
import rx.RxBus

/**
 * What a list of trend rows (the search's all tab; the trend feed pages through [MusicInteraction])
 * hands its music post rows of type [M] (audio or video): their events are logged under the page's
 * and source's names; the recording opens its play page, the post, its gifts, share, repost and
 * comments open the post's page (at the comments for those), a user opens the profile, a like goes
 * through the row's heart, follow and unfollow go to the server, and a closed post leaves the list
 * (a RemoveModelEvent). The topic feed's single-image and two-row music cards take it too.
 */
open class TrendMusicModel<M : TrendTweetMusicViewModel>(
    pageName: String?,
    sourceName: String?,
    keyword: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, sourceName, keyword, apiClient, fragmentManager), TrendMusicAdapter.TrendMusicInteraction<M>,
    TweetMusicAdapter.InteractionListener<M>, TrendTweetMusicAdapter2.Interaction<M> {

    override fun logImpression(params: Map<String, Any?>) = logShown("music_post", params)

    override fun logClick(params: Map<String, Any?>) = log("item", params)

    override fun logPlayStart(params: Map<String, Any?>) = log("play", params)

    override fun logMore(params: Map<String, Any?>) = log("more", params)

    override fun logCommentPopup(params: Map<String, Any?>) = log("comment_popup", params)

    override fun logCommentClick(params: Map<String, Any?>) = log("comment", params)

    override fun logGift(params: Map<String, Any?>) = log("gift", params)

    override fun logRepost(params: Map<String, Any?>) = log("repost", params)

    override fun unfollowUser(userId: String?, params: Map<String, Any?>) = unfollowUser(userId)

    override fun openMusicPage(ctx: Context, model: M) = openPost(ctx, model, false)

    override fun removeItem(ctx: Context, model: M) {
        RxBus.getDefault().post(RemoveModelEvent(model))
    }

    override fun openMore(ctx: Context, model: M, position: Int) = openPost(ctx, model, false)

    override fun openCommentPopup(ctx: Context, model: M) = openPost(ctx, model, true)

    override fun openCommentPage(ctx: Context, position: Int, model: M, index: Int) = openPost(ctx, model, true)

    override fun openCommentPanel(posY: Int, viewHeight: Int, model: M, index: Int) = openPost(null, model, true)

    override fun replyComment(params: Map<String, Any?>, commentId: String?) = log("comment_reply", params + ("comment_id" to commentId))

    override fun openComment(context: Context, model: M, position: Int) = openPost(context, model, true)

    override fun openCommentDetail(ctx: Context, position: Int, model: M, index: Int) = openPost(ctx, model, true)

    override fun openShare(ctx: Context, position: Int, model: M) = openPost(ctx, model, false)

    override fun openRecordingPage(ctx: Context, model: M, index: Int) {
        DeeplinkRouter.openRecording(ctx, model.theMusic?.recording?.id)
    }

    override fun openRepost(ctx: Context, position: Int, model: M) = openPost(ctx, model, false)

    override fun playLikeAnimation(heartViewControl: HeartLikePresenter, model: M) {
        heartViewControl.likeTweet(model, pageName, sourceName)
    }

    override fun requestToggleLike(isLike: Boolean, params: Map<String, Any?>) = log(if (isLike) "like" else "unlike", params)

    override fun openUserProfile(context: Context, userId: String?) = openProfile(context, userId)

    override fun openCommentUserProfile(context: Context, userId: String?) = openProfile(context, userId)

    override fun onUserProfileClick(params: Map<String, Any?>, userId: String?) = log("user", params + ("user_id" to userId))

    override fun logCommentUserTap(params: Map<String, Any?>, userId: String?) = log("comment_user", params + ("user_id" to userId))

    override fun logCommentUserClick(params: Map<String, Any?>, userId: String?) = log("comment_user_name", params + ("user_id" to userId))

    override fun logCommentPanel(params: Map<String, Any?>) = log("comment_panel", params)

    override fun onActionClick(ctx: Context, position: Int, model: M, index: Int) = openPost(ctx, model, false)

    override fun onContentClick(ctx: Context, position: Int, model: M, index: Int) = openPost(ctx, model, false)

    override fun onItemShown(params: Map<String, Any?>) = logShown("music_card", params)

    override fun onItemClickLog(params: Map<String, Any?>) = log("card", params)

    override fun onFirstExposure(params: Map<String, Any?>) = logShown("music_card_first", params)

    override fun onExposure(params: Map<String, Any?>) = logShown("music_card", params)

    override fun onItemClick(ctx: Context, position: Int, model: M, index: Int) = openPost(ctx, model, false)

    override fun onShare(ctx: Context, model: M) = openPost(ctx, model, false)

    override fun onStatEvent(params: Map<String, Any?>) = log("card_action", params)
}
