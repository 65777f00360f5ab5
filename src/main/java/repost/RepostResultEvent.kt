package repost

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A repost was published: the new post, whose [TweetBean.repost] is the post reposted. */
class RepostResultEvent(val tweet: TweetBean?)
