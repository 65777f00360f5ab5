package base

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.util.DetailIntentInfo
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

    private var intentInfo: DetailIntentInfo? = null

    /** What the page's intent asked for (DetailIntentParser). */
    fun setIntentInfo(info: DetailIntentInfo) {
        intentInfo = info
    }

    /** The video plays at once, full screen. */
    val isAutoPlayVideo: Boolean
        get() = intentInfo?.autoPlayVideo == true

    /** A content link that opens in this page's place. */
    fun getContentUrl(): String? = intentInfo?.contentUrl

    /** The page opens on the comments: the same flag as [isAddComment]. */
    fun isCommentFirst(): Boolean = isAddComment()

    /** Forgets what the viewer's account had set on the tweet, before a login. */
    abstract fun clearUserState()

    /** Loads the tweet again for the account just logged in. */
    abstract fun reloadAfterLogin()

    /** Opens the recording that a recording tweet carries ([position]: its index in the page's list). */
    abstract fun openRecording(recording: Recordings?, position: Int)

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
