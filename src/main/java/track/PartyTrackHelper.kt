package track

import app.AppHolder

/** The parameters every party room event carries: the room and its modes. */
object PartyTrackHelper {
    @JvmStatic
    fun buildCommonParams(): Map<String, Any?> {
        val room = AppHolder.getRoomManager().getRoomBean()
        return mapOf(
            "room_id" to AppHolder.getRoomManager().currentRoomId(),
            "room_mode" to room?.roomMode,
            "sub_room_mode" to room?.subRoomMode
        )
    }
}
