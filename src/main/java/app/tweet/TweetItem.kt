package app.tweet

import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A feed row that shows one tweet (the feed item's tweet). */
class TweetItem(val item: TrendResponseItemModel) {
    val bean: TweetBean get() = item.tweetBean
}
