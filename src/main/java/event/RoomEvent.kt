package event

import com.lorrenia.quasato.ktv.bean.RoomBean

/**
 * A change to a room, posted on the event bus: the room's id, the room as it now is and what
 * changed (type). Room-mode events such as the magic stage's extend it and carry their own data.
 */
open class RoomEvent(
    @JvmField val roomId: Long = 0L,
    @JvmField val room: RoomBean? = null,
    @JvmField val type: Int = 0
) {
    fun type(): Int = type

    fun roomBean(): RoomBean? = room
}
