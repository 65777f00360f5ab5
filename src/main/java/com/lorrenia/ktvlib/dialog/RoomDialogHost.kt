package com.lorrenia.ktvlib.dialog

/**
 * The room status dialog's answers to the room content page (arch.NewContentFragment), the dialog that
 * partyfactory.FragmentFactory.showRoomStatusDialog shows when the room is busy on leaving, closing or switching
 * rooms. Written from its calls.
 */
class RoomDialogHost {
    interface Callback {
        fun onConfirmCloseRoom()

        fun onConfirmLeaveRoom()

        fun onSwitchRoom(obj: Any)
    }
}
