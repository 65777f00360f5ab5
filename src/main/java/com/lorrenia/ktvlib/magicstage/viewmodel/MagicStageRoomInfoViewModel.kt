package com.lorrenia.ktvlib.magicstage.viewmodel

import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** The magic stage's seat view model (one a room, from ServiceLocator): the room's seats as the other rooms have them. */
class MagicStageRoomInfoViewModel : SeatManagerViewModel() {

    /** The seat is opened again (its state 0, as the seat actions that unlock it). */
    fun resetSeat(item: SeatItem?) {
        item?.let { AppHolder.modifySeatStatus(it.seatId, 0) }
    }

    /** The seat grid shows the room's seats again (the singers' marks changed). */
    fun notifySeatsChanged() {
        roomManager.getSeatList()?.let { SeatUtils.getSeatView()?.setSeatListData(it) }
    }
}
