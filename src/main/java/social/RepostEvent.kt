package social

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A post was reposted from a list or the post page: the new post, whose [TweetBean.repost] is the post reposted. */
class RepostEvent(val tweet: TweetBean?)
