package com.lorrenia.ktvlib.dialog

/** The ask to leave the current room for another (AvatarUtils.showSwitchRoomDialog shows it). Written from its callers. */
object RoomSwitchDialog {
    /** Hears the user agree to switch: [switchObj] is the room to go to. */
    interface Listener {
        fun onRoomSwitched(switchObj: Any)
    }
}
