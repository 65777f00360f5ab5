package presenter

import android.content.Context
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.detail.ContentActivity
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import contract.RepostVideoContentView

/** The presenter of a repost detail's video content: a tap on the video opens the reposted post's detail page. */
class RepostVideoContentPresenter(private val activity: SMBaseActivity) : BasePresenter<RepostVideoContentView>() {
    override fun getViewClass(): Class<*> = RepostVideoContentView::class.java

    /** Opens the detail page of the container's tweet; a tweet without an id opens nothing. */
    fun openContainer(context: Context, container: TweetContainerBean) {
        val tweetId = container.tweetBean?.tweetId ?: return
        ContentActivity.startWithContainer(context, tweetId, container)
    }
}
