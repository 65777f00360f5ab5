package base

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import contentdetail.DetailView
import log.LogParams

/**
 * The repost detail page's presenter: the tweet shown (by id, from the intent or the server), its
 * log data, and the like and data requests. [logParams] is the page that logs its events.
 */
abstract class TweetDetailBasePresenter(private val logParams: LogParams) : BasePresenter<DetailView>() {

    /** The container type that the page was opened with. */
    abstract val containerType: String?

    override fun getViewClass(): Class<*> = DetailView::class.java

    fun getLogParams(): LogParams = logParams

    /** The intent opening the page: kept for the getters that read it. */
    open fun handleIntent(intent: Intent) {
        setIntent(intent)
    }

    /** Loads the tweet shown. */
    open fun setData() {}

    abstract fun toggleLike()

    abstract fun isAddComment(): Boolean

    abstract fun getLogContainerType(): String?

    abstract fun getTweetTrendLogBean(): TweetTrendLogBean?

    abstract fun isFromPush(): Boolean

    abstract fun getRecordId(): String?

    abstract fun getTweetContainerBean(): TweetContainerBean?

    abstract fun getTweetId(): String

    abstract fun logLikeClick()

    abstract fun updateContainerType(containerType: String?)
}
