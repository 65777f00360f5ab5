package com.lorrenia.quasato.online.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asked when the user leaves a party room by its quit button (arch.NewContentFragment): close the room, leave it,
 * or see more rooms. Written from its calls; [from] is where it was opened (7 a multi-seat room, 6 another).
 */
class OnlineQuitDialog : DialogFragment() {

    interface Listener {
        fun onCloseRoomClick(onlineQuitDialog: OnlineQuitDialog)

        fun onSeeMoreClick(onlineQuitDialog: OnlineQuitDialog)

        fun onLeaveRoomClick(onlineQuitDialog: OnlineQuitDialog)
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: Listener, from: Long): OnlineQuitDialog = OnlineQuitDialog().also {
            it.listener = listener
            it.arguments = Bundle().apply { putLong("from", from) }
        }
    }

    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setPositiveButton(com.lorrenia.quasato.shared.resource.R.string.party_quit_close_room) { _, _ -> listener?.onCloseRoomClick(this) }
            .setNegativeButton(com.lorrenia.quasato.shared.resource.R.string.party_quit_leave_room) { _, _ -> listener?.onLeaveRoomClick(this) }
            .setNeutralButton(com.lorrenia.quasato.shared.resource.R.string.party_quit_see_more) { _, _ -> listener?.onSeeMoreClick(this) }
            .create()
}
