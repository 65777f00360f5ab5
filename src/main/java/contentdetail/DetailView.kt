package contentdetail

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.trend.bean.LivePartyItem

/** The post detail page (detail.ContentActivity) as its presenter drives it (base.TweetDetailBasePresenter). */
interface DetailView : MvpView {
    fun showTweet(tweetContainer: TweetContainerBean)

    fun showErrorPage(message: String)

    fun showRecommendLives(lives: List<LivePartyItem>?, title: String?)

    /** The post's like state changed elsewhere ([state] as the like event gives it). */
    fun updateLikeState(isLike: Boolean, state: Int)

    fun setLiked(liked: Boolean)

    fun refreshLikeView(animate: Boolean)

    fun updateRepostState(reposted: Boolean)

    fun refreshComments(scrollToTop: Boolean)

    fun finish()
}
