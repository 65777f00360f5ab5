package seatevent

/** The seated users' ids, on the app's bus, as the game room posts them when its gather ends. */
class SeatUsersEvent(private val userIds: Set<Long>) {
    fun getUserIds(): Set<Long> = userIds
}
