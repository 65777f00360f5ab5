package interaction

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.TrendTweetTextAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel
import com.lorrenia.quasato.view.animView.HeartLikePresenter

/**
 * What a list of trend rows (the search's all tab, the trend pages) hands its text post rows: their events are
 * logged under the page's and source's names; a user opens the profile, the post, its share and
 * repost and its comments open the post's page (at the comments for those), a like goes through the
 * row's heart, and follow and unfollow go to the server.
 */
class TrendRoomModel(
    pageName: String?,
    sourceName: String?,
    keyword: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, sourceName, keyword, apiClient, fragmentManager), TrendTweetTextAdapter.Interaction {

    override fun logCommentClick(logParams: Map<String, Any>) = log("comment", logParams)

    override fun logCommentInputClick(logParams: Map<String, Any>) = log("comment_input", logParams)

    override fun onFollow(userId: String, logParams: Map<String, Any>) = followUser(userId, logParams)

    override fun onUnfollow(userId: String) = unfollowUser(userId)

    override fun onAvatarClick(context: Context, userId: String?) = openProfile(context, userId)

    override fun onUserNameClick(context: Context, userId: String?) = openProfile(context, userId)

    override fun logShareClick(logParams: Map<String, Any>) = log("share", logParams)

    override fun logCommentItemClick(logParams: Map<String, Any>, commentId: String?) = log("comment_item", logParams + ("comment_id" to commentId))

    override fun logMoreCommentsClick(logParams: Map<String, Any>) = log("comment_more", logParams)

    override fun onCommentUserClick(logParams: Map<String, Any>, userId: String?) = log("comment_user", logParams + ("user_id" to userId))

    override fun logContentClick(logParams: Map<String, Any>) = log("content", logParams)

    override fun onContentClick(context: Context, tweet: TrendTweetTextViewModel) = openPost(context, tweet, false)

    override fun logLike(liked: Boolean, logParams: Map<String, Any>) = log(if (liked) "like" else "unlike", logParams)

    override fun onLike(view: HeartLikePresenter, tweet: TrendTweetTextViewModel) {
        view.likeTweet(tweet, pageName, sourceName)
    }

    override fun onCommentInputClick(viewToTop: Int, viewHeight: Int, tweet: TrendTweetTextViewModel, pos: Int) = openPost(null, tweet, true)

    override fun onCommentClick(context: Context, tweet: TrendTweetTextViewModel, pos: Int) = openPost(context, tweet, true)

    override fun onMoreClick(context: Context, tweet: TrendTweetTextViewModel) = openPost(context, tweet, false)

    override fun onShareClick(tweet: TrendTweetTextViewModel, pos: Int) = openPost(null, tweet, false)

    override fun onCommentItemClick(context: Context, tweet: TrendTweetTextViewModel, pos: Int) = openPost(context, tweet, true)

    override fun logItemClick(logParams: Map<String, Any>) = log("item", logParams)

    override fun onItemClick(context: Context, tweet: TrendTweetTextViewModel, pos: Int) = openPost(context, tweet, false)

    override fun logItemShow(logParams: Map<String, Any>) = logShown("text_post", logParams)

    override fun onRepostClick(context: Context, tweet: TrendTweetTextViewModel, pos: Int) = openPost(context, tweet, false)
}
