package com.lorrenia.ktvlib.chorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.ktvlib.feature.seat.bean.rsp.JoinSeatRes
import locator.ServiceLocator

/**
 * The chorus room's seats (one for the app, from ServiceLocator; the chorus and magic stage pages share it): the
 * room's seat view model, with what the chorus pages ask of the user's seat. No file of the first commit holds it;
 * written from those pages' calls.
 */
open class ChorusGameViewModel : SeatManagerViewModel() {

    /** The user's mic: on while the user holds a seat. */
    fun getMicState(): LiveData<Boolean> = joinedState.map { it == true }

    fun isOnMic(): Boolean = isJoinedSeat()

    /** The user's seat may sing: it holds a seat and its mic isn't muted. */
    fun isMicReady(): Boolean = isJoinedSeat() && !isMicMuted()

    /** Asks for a seat (applying first where the room wants that). */
    fun applyMic() = autoJoinSeat()

    /** A seated user may order songs. */
    fun canOrderSong(): Boolean = isJoinedSeat()

    fun onOrderSongDenied() = showShortRes(R.string.chorus_opt_unavailable)

    /** A user not seated may leave nothing; the room's owner alone on the mic may not leave it. */
    fun canLeaveSeat(): Boolean = isJoinedSeat() && !isOwnerSingleOnMic()

    /** The room's owner (member role 2) is the only one seated: the owner's mic can't go (message 720018 says so). */
    fun isOwnerSingleOnMic(): Boolean =
        AppHolder.getMemberRole() == 2 && roomManager.getSeatList().orEmpty().count { !it.isEmpty() } <= 1

    /**
     * A seat taken: the song picked before it goes to the room, once the seat's state (posted) has landed, as the
     * interact page orders only for a seated user.
     */
    override fun onJoinSeatResult(res: JoinSeatRes) {
        super.onJoinSeatResult(res)
        getHandler().post { orderPendingSong() }
    }

    /** The room's own song picked before the seat: the chorus room's (the magic stage's seats order the stage's). */
    protected open fun orderPendingSong() = ServiceLocator.get(ChorusSingStateViewModel::class.java).orderPendingSong()
}
