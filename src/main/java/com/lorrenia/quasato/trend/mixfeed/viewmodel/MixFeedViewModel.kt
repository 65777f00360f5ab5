/*
 * Call init before anything else. It stores the page and source names that every log carries, the
 * ApiClient for post likes, and the FragmentManager for the share sheet. Before init, logs carry
 * empty names, post likes send nothing and share shows nothing. Like and follow requests are held
 * in one CompositeDisposable, which is cleared in onCleared so pending results are dropped.
 */
package com.lorrenia.quasato.trend.mixfeed.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import bus.EventBus
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.LikeRecordingEvent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import event.TweetLikeEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import like.LikeRequests
import router.CommunityRouter
import router.Router

/**
 * A mix feed recording card's actions and logs: a like goes to the server (a recording's through
 * the recording's likes, a post's through the post's) and the result goes out on the bus for the
 * cards showing it; follow goes to the server; the post, its song, the user's profile and the share
 * sheet open; each event is logged under the page's and source's names given by [init].
 */
class MixFeedViewModel : ViewModel() {
    private var pageName = ""
    private var sourceName = ""
    /**
     * Both stay null until init; toggleLike's post path and share return early while they are
     * null.
     */
    private var apiClient: ApiClient? = null
    private var fragmentManager: FragmentManager? = null
    private val disposables = CompositeDisposable()

    fun init(pageName: String, sourceName: String, extraPageName: String, apiClient: ApiClient, fragmentManager: FragmentManager, isDetail: Boolean) {
        this.pageName = pageName
        this.sourceName = sourceName
        this.apiClient = apiClient
        this.fragmentManager = fragmentManager
    }

    /**
     * The page and source entries are added last, so they replace any "page" or "source" keys
     * already in params.
     */
    private fun log(event: String, params: Map<String, Any?>) =
        AnalyticsTracker2.logEvent(event, params + mapOf("page" to pageName, "source" to sourceName))

    fun logInteraction(params: Map<String, Any?>) = log("community_newfeed_interaction", params)

    fun logItemShow(params: Map<String, Any?>) = log("community_newfeed_card_show", params)

    fun logLikeClick(isLike: Boolean, isDoubleClick: Boolean, params: Map<String, Any?>) =
        log("community_newfeed_like_click", params + mapOf("is_like" to isLike, "double_click" to isDoubleClick))

    fun logCommentClick(params: Map<String, Any?>) = log("community_newfeed_comment_click", params)

    fun logShareClick(params: Map<String, Any?>) = log("community_newfeed_share_click", params)

    fun logGiftResult(params: Map<String, Any?>) = log("community_newfeed_gift_result", params)

    fun logMuteClick(params: Map<String, Any?>) = log("community_newfeed_mute_click", params)

    fun logAvatarClick(params: Map<String, Any?>, userId: String?) = log("community_newfeed_avatar_click", params + ("target_uid" to userId))

    fun logAvatarFollowClick(userId: String?, params: Map<String, Any?>) = log("community_newfeed_avatar_follow_click", params + ("target_uid" to userId))

    /**
     * The status is 1 on success and 0 on failure.
     */
    fun logFollowResult(userId: String?, success: Boolean, params: Map<String, Any?>) =
        log("community_newfeed_follow_result", params + mapOf("target_uid" to userId, "status" to if (success) 1 else 0))

    fun logGuideShow(userId: String?, params: Map<String, Any?>) = log("community_newfeed_follow_guide_show", params + ("target_uid" to userId))

    fun logGuideCloseClick(userId: String?, params: Map<String, Any?>) = log("community_newfeed_follow_guide_close", params + ("target_uid" to userId))

    /** Flips the like of [model]: a recording post's recording, else the post. */
    fun toggleLike(model: TrendBaseTweetViewModel?, source: String?) {
        // A null model returns at once. liked is the new state, the opposite of the model's
        // isLiked; the model itself is not changed here, and the cards learn of it from the bus
        // event.
        val liked = !(model?.isLiked ?: return)
        val recordingId = model.tweetBean?.recoding?.recording?.id
        // The recording path is taken only for a "record" post that has a recording id; every
        // other case falls through to the post's like.
        if (model.tweetBean?.tweetType == "record" && recordingId != null) {
            val request = if (liked) LikeRequests.like(recordingId, model.tweetId) else LikeRequests.unlike(recordingId, model.tweetId)
            // Results come on the main thread. The event carries the recording id, the new state,
            // whether the response was successful, and the error's message on failure.
            disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe({
                EventBus.getDefault().post(LikeRecordingEvent(recordingId, liked, it.isSuccessful, null))
            }, {
                EventBus.getDefault().post(LikeRecordingEvent(recordingId, liked, false, it.message))
            }))
        } else {
            val tweetId = model.tweetId ?: return
            // unlikeTweet gets the new state. Only a success posts TweetLikeEvent; an error posts
            // nothing.
            disposables.add((apiClient ?: return).unlikeTweet(tweetId, liked).subscribe({
                EventBus.getDefault().post(TweetLikeEvent(tweetId, liked))
            }, {}))
        }
    }

    /**
     * Follows with the same request as followFromInfo but ignores the result.
     */
    fun followFromAvatar(user: UserModel?, params: Map<String, Any?>) = followFromInfo(user, params) {}

    fun followFromInfo(user: UserModel?, params: Map<String, Any?>, onResult: (Boolean) -> Unit) {
        // A null user or user id sends no request, and onResult is then never called.
        val userId = user?.userID ?: return
        disposables.add(UserManager.follow(pageName, userId, extra = params).subscribe({ onResult(true) }, { onResult(false) }))
    }

    fun openDetail(context: Context, model: TrendBaseTweetViewModel?, index: Int, playTime: Long) {
        // A repost's inner post id is taken first, so a repost opens the reposted post; with
        // neither id, nothing opens.
        val tweetId = model?.tweetBean?.repost?.tweetId ?: model?.tweetId ?: return
        CommunityRouter.openTweetDetail(context, tweetId, false, pageName)
    }

    fun openUserProfile(context: Context, userId: String?, rInfo: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    fun openSongPage(context: Context, model: TrendBaseTweetViewModel?) {
        // A post without a song opens nothing.
        val song = model?.realTweet?.recoding?.song ?: return
        Router.openUrl(context, DeepLinks.getSongDetailUrl(song.id, song.title))
    }

    fun share(model: TrendBaseTweetViewModel?, index: Int) {
        val fm = fragmentManager ?: return
        // The sheet's title is the song's title, or empty when the post has no song.
        ShareDialogHelper.showSmShareDialog(fm, model?.realTweet?.recoding?.song?.title ?: "", model?.tweetBean, false)
    }

    /**
     * Clearing disposes every pending like and follow, so their events and callbacks never come.
     */
    override fun onCleared() = disposables.clear()
}
