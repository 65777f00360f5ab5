package roomcard

/** A feed card's room page, told when its card is selected or left and when the feed's sound changes. */
interface RoomFragmentLifecycle {
    fun onRoomSelected()

    fun onRoomUnselected()

    fun onRoomMuteChanged(isMute: Boolean)

    fun onRoomMuteEvent(isMute: Boolean, type: String)
}
