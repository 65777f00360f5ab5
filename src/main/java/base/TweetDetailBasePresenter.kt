package base

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import contentdetail.DetailView
import log.LogParams

/**
 * The post detail page's presenter: it takes the page's intent, asks for the post (setData), and
 * answers what the page and its logs read of the post. The page names it contentdetail.DetailPresenter.
 */
abstract class TweetDetailBasePresenter(private val logParams: LogParams) : BasePresenter<DetailView>() {

    override fun getViewClass(): Class<*> = DetailView::class.java

    /** The page's name and source, for the presenter's logs. */
    fun getLogParams(): LogParams = logParams

    /** Keeps the page's intent (getIntent); subclasses read their extras after this. */
    open fun handleIntent(intent: Intent) {
        setIntent(intent)
    }

    /** Asks for the post's data and shows it on the page. */
    open fun setData() {}

    abstract fun getTweetId(): String

    abstract fun getTweetContainerBean(): TweetContainerBean?

    abstract fun getTweetTrendLogBean(): TweetTrendLogBean?

    abstract fun getLogContainerType(): String?

    abstract fun getRecordId(): String?

    abstract fun isAddComment(): Boolean

    abstract fun isFromPush(): Boolean

    abstract fun toggleLike()

    abstract fun logLikeClick()

    abstract fun updateContainerType(containerType: String?)
}
