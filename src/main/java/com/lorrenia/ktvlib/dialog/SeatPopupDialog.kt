package com.lorrenia.ktvlib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.ktvlib.R

/**
 * A tapped seat's popup: the actions the seat view model offers for it (ids of SeatManagerViewModel.onSeatAction),
 * one row each; a picked one goes to the listener with the seat and its user.
 */
class SeatPopupDialog(
    context: Context,
    private val data: InvitePopupData,
    private val listener: SeatActionListener
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        data.userInfo?.nickName?.let { setTitle(it) }
        data.actions.forEach { action ->
            val label = ACTION_LABELS.getOrNull(action)?.takeIf { it != 0 } ?: return@forEach
            list.addView(TextView(context).apply {
                setText(label)
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    dismiss()
                    listener.onSeatUserSelected(action, data.userInfo, data.seatItem)
                }
            })
        }
        setContentView(list)
    }

    private companion object {
        /** By action id (0 to 10; 3 is none): the gift target, take, remove, -, leave, mute, unmute, unlock, lock, invite, profile. */
        val ACTION_LABELS = intArrayOf(
            R.string.seat_action_send_gift, R.string.seat_action_take_seat, R.string.seat_action_remove_from_seat, 0,
            R.string.seat_action_leave_seat, R.string.seat_action_mute, R.string.seat_action_unmute,
            R.string.seat_action_unlock_seat, R.string.seat_action_lock_seat, R.string.seat_action_invite_to_seat,
            R.string.seat_action_view_profile
        )
    }
}
