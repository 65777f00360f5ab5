package interaction

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.TrendTweetVideoBinder
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.view.animView.HeartLikePresenter

/**
 * What a list of trend rows (the search's all tab) hands its video post rows: their events are
 * logged under the page's and source's names; a user opens the profile, the video and what is on
 * it open the post's page (at the comments for those; share and repost are offered there), a like
 * goes through the row's heart, and follow and unfollow go to the server.
 */
class TrendTagModel(
    pageName: String?,
    sourceName: String?,
    keyword: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, sourceName, keyword, apiClient, fragmentManager), TrendTweetVideoBinder.Interaction {

    override fun follow(userId: String, param: Map<String, Any?>) = followUser(userId, param)

    override fun unfollow(userId: String) = unfollowUser(userId)

    override fun openUserProfile(context: Context, userID: String?) = openProfile(context, userID)

    override fun openAvatarProfile(context: Context, userID: String?) = openProfile(context, userID)

    override fun onClickTrack(trackParams: Map<String, Any?>) = log("item", trackParams)

    override fun onCommentTrack(trackParams: Map<String, Any?>) = log("comment", trackParams)

    override fun onCommentAreaTrack(trackParams: Map<String, Any?>) = log("comment_area", trackParams)

    override fun onCommentListOpened(trackParams: Map<String, Any?>) = logShown("comment", trackParams)

    override fun onCommentLiked(trackParams: Map<String, Any?>, userId: String?) = log("comment_user", trackParams + ("user_id" to userId))

    override fun onCommentSent(trackParams: Map<String, Any?>, commentId: String?) = log("comment_item", trackParams + ("comment_id" to commentId))

    override fun onShareTrack(trackParams: Map<String, Any?>) = log("share", trackParams)

    override fun onPlayVideo(context: Context, item: TrendTweetVideoViewModel, position: Int) = openPost(context, item, false)

    override fun onCommentAreaClick(context: Context, item: TrendTweetVideoViewModel, position: Int) = openPost(context, item, true)

    override fun onCommentPopup(y: Int, height: Int, item: TrendTweetVideoViewModel, position: Int) = openPost(null, item, true)

    override fun onTemplateClick(context: Context, videoSelfTpl: GroupTplBean?, params: Map<String, Any?>) = log("template", params + ("template" to videoSelfTpl))

    override fun onBgmTrack(trackParams: Map<String, Any?>) = log("bgm", trackParams)

    override fun onShareVideo(context: Context, item: TrendTweetVideoViewModel, position: Int) = openPost(context, item, false)

    override fun onRepostVideo(context: Context, item: TrendTweetVideoViewModel, position: Int) = openPost(context, item, false)

    override fun onLikeChanged(isLike: Boolean, trackParams: Map<String, Any?>) = log(if (isLike) "like" else "unlike", trackParams)

    override fun onLikeAnimation(heartAnimator: HeartLikePresenter?, item: TrendTweetVideoViewModel) {
        heartAnimator?.likeTweet(item, pageName, sourceName)
    }

    override fun onMoreAction(context: Context, item: TrendTweetVideoViewModel, position: Int) = openPost(context, item, false)

    override fun onMoreMenu(context: Context, item: TrendTweetVideoViewModel) = openPost(context, item, false)

    override fun onTagTap(context: Context, item: TrendTweetVideoViewModel) = openPost(context, item, false)

    override fun onExposed(trackParams: Map<String, Any?>) = logShown("video_post", trackParams)

    /** The row's video came into view; the list plays nothing by itself, so nothing follows. */
    override fun onVideoDisplayed(item: TrendTweetVideoViewModel, position: Int) {}
}
