package roomstate

/**
 * The kind of party room the app shows now: 1 a KTV room, 2 a multi-seat room, 0 none (set by the room's content
 * page, arch.NewContentFragment, and reset when it leaves the room). Written from its calls.
 */
object RoomModeHolder {
    @JvmStatic
    var mode: Int = 0

    @JvmStatic
    fun reset() {
        mode = 0
    }
}
