package app.event

/** A tweet was liked or unliked somewhere; lists holding it update their count. */
class LikeEvent(val tweetId: String?, val isLike: Boolean) {
    /** [isLike] under the name the profile's community posts list reads. */
    val isLiked: Boolean get() = isLike
}
