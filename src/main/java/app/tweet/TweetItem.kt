package app.tweet

/** A billboard list's row of one post: the board rows' model, made from the feed item. */
typealias TweetItem = com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel
