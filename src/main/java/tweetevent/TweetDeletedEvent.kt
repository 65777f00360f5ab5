package tweetevent

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A tweet was deleted: lists drop rows about it. */
class TweetDeletedEvent(val id: String?) {
    /** The deleted post as the post page reads it (by its id). */
    val tweet: TweetBean get() = TweetBean(tweetId = id)
}
