package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import app.ktv.event.SpeakingUserState
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The heartbeat chorus room's seats (its user, menu and showy pages share it): the room's seat view model, with the
 * game's players as its seats. No file of the first commit holds it; written from those pages' calls.
 */
class HeartbeatChorusSeatViewModel : SeatManagerViewModel() {
    private val seats = MutableStateFlow<List<SeatItem>?>(null)

    /** A seat's user speaks (the base's speaking state). */
    fun seatEventLiveData(): LiveData<SpeakingUserState> = seatEvent

    /** The players' seats; null until a player is known. */
    fun seatListFlow(): StateFlow<List<SeatItem>?> = seats

    /** A player of the game takes (or keeps, with fresh info) a seat. */
    fun updateSeat(user: UserInfo?) {
        user ?: return
        val list = seats.value.orEmpty().filter { it.userId != user.uid }
        val item = SeatItem(SeatItem.SEAT_ID_NUM_1 + list.size, user.uid)
        item.setUserInfo(user)
        seats.value = list + item
    }
}
