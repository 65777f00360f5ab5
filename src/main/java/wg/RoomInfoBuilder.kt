package wg

/** The room a live player's session belongs to: its live (room) id and its anchor. */
class RoomInfoBuilder {
    var liveId: Long = 0L
        private set

    var anchorUid: String = ""
        private set

    fun setLiveId(liveId: Long) = apply { this.liveId = liveId }

    fun setRoomID(roomId: Long) = setLiveId(roomId)

    fun setCreatorUid(uid: String?) = apply { anchorUid = uid.orEmpty() }

    fun setAnchorID(uid: String?) = setCreatorUid(uid)
}
