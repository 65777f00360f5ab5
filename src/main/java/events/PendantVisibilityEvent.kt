package events

/** A room's guide strip slides back in ([show] true) or out: the room's pendant strip shows or hides with it. */
class PendantVisibilityEvent(private val show: Boolean) {
    fun shouldShow(): Boolean = show
}
