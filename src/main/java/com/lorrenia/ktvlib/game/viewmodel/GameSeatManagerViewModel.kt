package com.lorrenia.ktvlib.game.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import locator.ServiceLocator

/**
 * The game voice room's seat view model (one a room, from ServiceLocator; the game menu and room info page name it
 * GameViewModel): the room's seats as the other rooms have them, and whether the room offers quick play (the match
 * game's entrance shows for the room).
 */
class GameSeatManagerViewModel : SeatManagerViewModel() {
    fun getQuickPlayEnabled(): LiveData<Boolean> =
        MutableLiveData(ServiceLocator.get(MatchGameViewModel::class.java).getEntryData().value != null)
}
