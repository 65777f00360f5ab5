package com.lorrenia.ktvlib.grabmic.viewmodel

import analytics.AnalyticsTracker
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import locator.ServiceLocator

/**
 * The grab-mic room's game and seat view model (one for the app, from ServiceLocator; cleared when a room is left): the room's seats as the other rooms
 * have them, with what its seat page asks of it (a seat's change, a seat's long press, a shown start reminder).
 */
class GrabMicGameViewModel : SeatManagerViewModel() {
    private val seatState = MutableLiveData<Pair<Int, Boolean>>()
    private val isHost = MutableLiveData<Boolean>()

    /** Whether the user sits on a seat of the room. */
    val inSeatChange: LiveData<Boolean> get() = joinedState

    /** Whether the user holds the room's host seat (who starts the game), as the room's seats last told. */
    fun isHostLiveData(): LiveData<Boolean> = isHost

    /** Whether the room's game waits for its start. */
    fun unstartedLiveData(): LiveData<Boolean> =
        ServiceLocator.get(GrabMicViewModel::class.java).getStatusLiveData().map { it?.roomStatus != GrabMicStatus.STATUS_ROOM_PLAY }

    /** A user who only watches ([waiting] false: joins the game) takes a free seat. */
    fun setWaiting(waiting: Boolean) {
        if (!waiting) autoJoinSeat()
    }

    /** A seat of the room changed (message 720101): its id, and whether it is the host's (the host's reminder then ends). */
    fun getSeatStateLiveData(): LiveData<Pair<Int, Boolean>> = seatState

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 720101) {
            (msg.obj as? IncrSyncRoomSeatChange)?.let { seatState.postValue(it.seatId to (SeatUtils.findSeat(it.seatId)?.isSeatHost == true)) }
        }
        val host = SeatUtils.findSeat(NotifyUtils.getSelfInfo().uid)?.isSeatHost == true
        if (isHost.value != host) isHost.postValue(host)
    }

    private val hideLibrary = MutableLiveData<Boolean>()
    private var grabEnabled = false

    /** Whether the play page hides the song library: while a round is sung. */
    fun getHideLibraryData(): LiveData<Boolean> = hideLibrary

    /** A round's singing began ([singing]) or ended; [isMe]: the user sings it, [uid] the singer. */
    fun updateSingState(singing: Boolean, isMe: Boolean, uid: Long = 0L) {
        hideLibrary.postValue(singing)
    }

    /** Whether the user's grab goes out: the first tap only tells how to grab and enables the next. */
    fun isGrabEnabled(): Boolean = grabEnabled

    fun enableGrab() {
        grabEnabled = true
    }

    /** The room is left: the next room's first Grab tap again only tells how to grab. */
    fun clear() {
        grabEnabled = false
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
