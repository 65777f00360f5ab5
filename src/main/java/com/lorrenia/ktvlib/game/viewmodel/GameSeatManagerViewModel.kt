package com.lorrenia.ktvlib.game.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import locator.ServiceLocator
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.SeatJoinInfo

/**
 * The game voice room's seat view model (one a room, from ServiceLocator; the game menu and room info page name it
 * GameViewModel, the turntable room's menu VoiceMenuViewModel): the room's seats as the other rooms have them, whether
 * the room offers quick play (the match game's entrance shows for the room), and whether the user's voice is on (the
 * user sits on a seat).
 */
class GameSeatManagerViewModel : SeatManagerViewModel() {
    fun getQuickPlayEnabled(): LiveData<Boolean> =
        MutableLiveData(ServiceLocator.get(MatchGameViewModel::class.java).getEntryData().value != null)

    fun voiceEnabledData(): LiveData<Boolean> = joinedState

    // The game seat view model (GameSeatViewModel, which names this one OnlineUserPopup) takes a game seat through it.
    fun interceptJoinSeat(joinInfo: SeatJoinInfo) = interceptJoin(joinInfo)

    fun setOnSeat(onSeat: Boolean) = updateSeatState(onSeat)

    fun isReady() = hasAudioPermission()

    fun onNotReady() = requestAudioPermission()

    /** A guest may take no game seat: the room says so, then [onClose] runs. */
    fun showGuestGuide(onClose: () -> Unit) {
        ToastUtilKt.showShortRes(R.string.login_guide_title_seat)
        onClose()
    }
}
