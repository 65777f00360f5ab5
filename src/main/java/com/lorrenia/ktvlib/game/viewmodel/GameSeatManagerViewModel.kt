package com.lorrenia.ktvlib.game.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import locator.ServiceLocator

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
}
