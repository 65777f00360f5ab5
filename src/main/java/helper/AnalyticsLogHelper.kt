package helper

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager

/** What the community lists ask of the signed-in user, how they show counts, and their posts' analytics. */
object AnalyticsLogHelper {
    /** Whether the signed-in user created the community whose creator is [createUserId]. */
    @JvmStatic
    fun isCreator(createUserId: String?): Boolean = !createUserId.isNullOrEmpty() && UserManager.isSelf(createUserId)

    /** A count as the lists show it (12.3K, ...). */
    @JvmStatic
    fun formatCount(count: Long): String = NumberFormatUtils.formatCount(count)

    @JvmStatic
    fun formatCount(count: Int): String = NumberFormatUtils.formatCount(count)

    /** Whether a post carries a link (an official post's jump link). */
    @JvmStatic
    fun isLinkTweet(tweet: TweetBean): Boolean = !tweet.communityPostInfoBean?.officialBannerJump.isNullOrEmpty()

    /** A post's analytics on [page]: the page, the post, its type and its community. */
    @JvmStatic
    fun buildLog(page: String?, tweet: TweetBean?): AnalyticsTracker2.EventBuilder =
        AnalyticsTracker2.EventBuilder()
            .putString("source_page", page)
            .putString("post_id", tweet?.tweetId)
            .putString("sm_type", tweet?.tweetType)
            .putString("r_info", tweet?.rInfo)
            .putString("community_id", tweet?.communityId?.toString())

    /** A shown post's analytics: the page, the post, its type and its place in the list. */
    @JvmStatic
    fun buildTweetParams(page: String, tweet: TweetBean, index: Int): AnalyticsTracker2.EventBuilder =
        AnalyticsTracker2.EventBuilder()
            .putString("source_page", page)
            .putString("post_id", tweet.tweetId)
            .putString("sm_type", tweet.tweetType)
            .putString("r_info", tweet.rInfo)
            .putInt("position", index)

    /** A list post's analytics from the list on [from] (the community rows' form of [buildTweetParams]). */
    @JvmStatic
    fun communityParams(from: String, tweet: TweetBean, position: Int): AnalyticsTracker2.EventBuilder =
        buildTweetParams(from, tweet, position)

    /** A list post's analytics for its buttons (like, comment, share): the post and its place in the list. */
    @JvmStatic
    fun postParams(tweet: TweetBean, position: Int): AnalyticsTracker2.EventBuilder =
        buildLog(null, tweet).putInt("position", position)
}
