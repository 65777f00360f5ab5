package chatevent

/** The gift progress with [userId] changed (the progress as the server sends it, a number). */
class GiftProgressEvent(private val userId: Long, private val progress: String?) {
    fun getUserId(): Long = userId

    fun getProgress(): String? = progress
}
