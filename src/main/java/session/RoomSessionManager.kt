package session

/**
 * The party room the room content page (arch.NewContentFragment) is bound to: bound again when its mode changes,
 * cleared before a new mode page starts. Written from its calls.
 */
class RoomSessionManager private constructor() {
    companion object {
        private val instance = RoomSessionManager()

        @JvmStatic
        fun getInstance(): RoomSessionManager = instance
    }

    var roomId: Long = 0L
        private set

    fun bindRoom(roomId: Long) {
        this.roomId = roomId
    }

    fun clear() {
        roomId = 0L
    }
}
