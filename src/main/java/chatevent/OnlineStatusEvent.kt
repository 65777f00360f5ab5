package chatevent

/** A user's online state changed: the notice the private chat with them shows. */
class OnlineStatusEvent(private val userId: Long?, private val status: String?) {
    fun getUserId(): Long? = userId

    fun getStatus(): String? = status
}
