package posting

/** A post was published: the post the server made of it, with its id and type (1: a repost). */
class TweetPostedEvent(val tweet: PostedTweet?) {

    class PostedTweet(private val tweet: TweetInfo?) {
        fun getTweet(): TweetInfo? = tweet
    }

    class TweetInfo(private val tweetId: String?, private val type: Int) {
        fun getTweetId(): String? = tweetId
        fun getType(): Int = type
    }
}
