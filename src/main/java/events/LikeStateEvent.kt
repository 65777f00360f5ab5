package events

/** A post's like state changed ([state] as the sender gives it). */
class LikeStateEvent(private val tweetId: String?, private val state: Int) {
    fun getTweetId(): String? = tweetId

    fun getState(): Int = state
}
