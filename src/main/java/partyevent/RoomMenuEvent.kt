package partyevent

/**
 * A pick in the room's menu, on the app's bus, for the room's info bar to open ([type] 0 the fans, 1 the gift ranking,
 * 2 the task centre, 3 the room's log, 5 the bag). No file of the first commit holds it; written from
 * GameRoomInfoFragment's reads.
 */
class RoomMenuEvent(private val type: Int) {
    fun getType(): Int = type
}
