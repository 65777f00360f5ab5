package filter

import com.lorrenia.quasato.general.bean.tweet.TweetUserStatus

/** Which author state changes the detail page leaves out. */
object DetailEventFilter {

    /** A change that carries no state says nothing to show. */
    @JvmStatic
    fun shouldSkip(status: TweetUserStatus?): Boolean = status == null
}
