package app.event

/** A tweet was liked or unliked somewhere; lists holding it update their count. */
class LikeEvent(val tweetId: String?, val isLike: Boolean)
