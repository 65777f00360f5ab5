package tweetmodel

import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** Makes a post's view model for the supernova cards. */
object DialogUtils {
    /** The post's view model (the trend feeds' mapping), or null for no post or a kind with none. */
    @JvmStatic
    fun buildTweetViewModel(tweet: TweetBean?): TrendBaseTweetViewModel? = TrendBaseTweetViewModel.mapToTweetViewModel(tweet)
}
