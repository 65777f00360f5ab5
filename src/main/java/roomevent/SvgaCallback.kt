package roomevent

/** A room's mode changed (its mode and sub-mode), posted on the app's bus. */
class SvgaCallback(private val roomId: Long, private val roomMode: Int, private val subRoomMode: Int) {
    fun roomId(): Long = roomId

    fun roomMode(): Int = roomMode

    fun subRoomMode(): Int = subRoomMode
}
