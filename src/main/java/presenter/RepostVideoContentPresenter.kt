package presenter

import android.content.Context
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.detail.ContentActivity
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import contract.RepostVideoContentView

/** The presenter of a repost's video content; [activity] is the page that hosts it. */
class RepostVideoContentPresenter(private val activity: SMBaseActivity) : BasePresenter<RepostVideoContentView>() {
    override fun getViewClass(): Class<*> = RepostVideoContentView::class.java

    /** Opens the reposted video's own detail page with the tweet the container holds. */
    fun openContainer(context: Context, container: TweetContainerBean) {
        val tweetId = container.tweetBean?.tweetId ?: return
        ContentActivity.startWithContainer(context, tweetId, container)
    }
}
