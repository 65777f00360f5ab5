package com.lorrenia.ktvlib.controller

import android.app.Dialog
import android.view.View
import com.lorrenia.ktvlib.view.SeatGridView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import seat.MicSeatController
import wm.ServiceLocator

/**
 * The seat picker's taps (the multi-voice room's info bar shows the room's seats for [userInfo] on a user card's
 * invite): a seat invites the user to it through the room's seat view model; the close button or a tap beside the
 * seats closes the picker. No file of the first commit holds it; written from its caller.
 */
class SeatItemClickListener(private val dialog: Dialog) : View.OnClickListener, SeatGridView.OnSeatClickListener {
    var userInfo: UserInfo? = null

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

    override fun onSeatClick(seatId: Int, seatItem: SeatItem?) {
        userInfo?.let { ServiceLocator.get(MicSeatController::class.java).inviteUserToSeat(it, seatItem) }
        dialog.dismiss()
    }
}
