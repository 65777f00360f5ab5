package party

import room.RoomManager

/** Whether the user is in a party room now. */
object PartyStateHolder {
    @JvmStatic
    fun isInPartyRoom(): Boolean = RoomManager().isInRoom()
}
