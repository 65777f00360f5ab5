package contentdetail

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.trend.bean.LivePartyItem

/** The repost detail page as its presenter drives it (detail.ContentActivity). */
interface DetailView : MvpView {
    fun updateTweetInfo(forceSync: Boolean)

    fun showTweetContainer(tweetContainerBean: TweetContainerBean)

    fun showError(text: String?)

    fun onLoadingChanged(isLoading: Boolean)

    fun onLivePartiesLoaded(liveParties: List<LivePartyItem>?, joinTip: String?)

    fun updateRepostCount(decrease: Boolean)

    fun updateCommentCount(decrease: Boolean, commentCount: Int)

    fun updateLikeState(isLike: Boolean)

    /** The post's like state changed elsewhere ([state] as the like event gives it). */
    fun updateLikeState(isLike: Boolean, state: Int)

    fun setLiked(liked: Boolean)

    fun refreshLikeView(animate: Boolean)

    fun updateRepostState(reposted: Boolean)

    fun refreshComments(scrollToTop: Boolean)

    fun finish()
}
