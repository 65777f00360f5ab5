package ktv

import room.RoomManager

/** Whether the user is in a party room now. */
object KtvRoomState {
    @JvmStatic
    fun isInRoom(): Boolean = RoomManager().isInRoom()
}
