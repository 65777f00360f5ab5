package com.lorrenia.ktvlib.grabmic.viewmodel

import analytics.AnalyticsTracker
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * The grab-mic room's game and seat view model (one a room, from ServiceLocator): the room's seats as the other rooms
 * have them, with what its seat page asks of it (a seat's change, a seat's long press, a shown start reminder).
 */
class GrabMicGameViewModel : SeatManagerViewModel() {
    private val seatState = MutableLiveData<Pair<Int, Boolean>>()

    /** A seat of the room changed (message 720101): its id, and whether it is the host's (the host's reminder then ends). */
    fun getSeatStateLiveData(): LiveData<Pair<Int, Boolean>> = seatState

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 720101) {
            (msg.obj as? IncrSyncRoomSeatChange)?.let { seatState.postValue(it.seatId to (SeatUtils.findSeat(it.seatId)?.isSeatHost == true)) }
        }
    }

    /** A seat's long press shows its user's card, as the other seat rooms do. */
    fun reportSeat(item: SeatItem?) {
        item?.userInfo?.let { showUserDialog(it) }
    }

    /** A seated user's reminder to start is shown over the host's seat. */
    fun onRemindStart(uid: Long) {
        AnalyticsTracker.getInstance().logShow("party_room", "grab_mic_remind", null, mapOf("uid" to uid))
    }
}
