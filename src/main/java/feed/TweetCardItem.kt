package feed

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/**
 * A community list's video post row (CommunityVideoComponent): the post, its place in the list, and
 * its key for the list's diff (LegoFactory_feature_community).
 */
class TweetCardItem(@JvmField var tweet: TweetBean, @JvmField val position: Int) {
    @JvmField val key: String? = tweet.tweetId
    val postId: String? get() = tweet.tweetId
}
