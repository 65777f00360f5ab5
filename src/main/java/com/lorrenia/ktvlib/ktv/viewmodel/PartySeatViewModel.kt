package com.lorrenia.ktvlib.ktv.viewmodel

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * The KTV room's seat view model (PartySeatFragment's): the room's seat view model with the seat page's calls. No file
 * of the first commit holds it; written from PartySeatFragment's calls.
 */
class PartySeatViewModel : SeatManagerViewModel() {
    private val seatChange = MutableLiveData<IncrSyncRoomSeatChange>()

    /** A seat's change from the gateway (message 720101), for the page to redraw its seats. */
    fun getSeatChangeData(): LiveData<IncrSyncRoomSeatChange> = seatChange

    override fun handleMessage(msg: Message) {
        if (msg.what == 720101) (msg.obj as? IncrSyncRoomSeatChange)?.let { seatChange.value = it }
        super.handleMessage(msg)
    }

    fun clickSeat(seatItem: SeatItem?) {
        seatItem?.let { onSeatClick(it) }
    }

    /** The host's seat takes a tap as any seat does. */
    fun clickHostSeat(seatItem: SeatItem) = onSeatClick(seatItem)

    /** A seat's user named on the app's bus ([fromBus]): their seat, as if tapped. */
    fun handleSeatUser(seatItem: SeatItem, fromBus: Boolean) = onSeatClick(seatItem)

    /** The room is joined: the seats are fetched and kept in step. */
    fun onRoomJoined() = startSeatSync()
}
