package videoevents

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A video tweet asks for the app rating prompt. */
class VideoRatingEvent(private val tweetBean: TweetBean?) {
    fun getTweetBean(): TweetBean? = tweetBean
}
