package com.lorrenia.ktvlib.magicstage.viewmodel

import app.AppHolder
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import locator.ServiceLocator

/**
 * The magic stage's seat view model (one a room, from ServiceLocator): the chorus room's seats (its pages take it as the
 * ChorusGameViewModel their bases are made with), with the magic stage's own seat calls.
 */
class MagicStageRoomInfoViewModel : ChorusGameViewModel() {

    /** The seat is opened again (its state 0, as the seat actions that unlock it). */
    fun resetSeat(item: SeatItem?) {
        item?.let { AppHolder.modifySeatStatus(it.seatId, 0) }
    }

    /**
     * A seat taken: the song the user picked before it goes to the stage's queue, once the seat's state is posted (not a
     * chorus room's song left pending there).
     */
    override fun orderPendingSong() = ServiceLocator.get(MagicStageSingerViewModel::class.java).selectPendingSong()

    /** The seat grid shows the room's seats again (the singers' marks changed). */
    fun notifySeatsChanged() {
        roomManager.getSeatList()?.let { SeatUtils.getSeatView()?.setSeatListData(it) }
    }
}
