package seatevent

/**
 * A seat's user named on the app's bus, for the KTV seat page to act on their seat unless already handled. No file of
 * the first commit holds it; written from PartySeatFragment's reads.
 */
class SeatUserEvent(private val userId: Long, private val handled: Boolean = false) {
    fun getUserId(): Long = userId

    fun isHandled(): Boolean = handled
}
