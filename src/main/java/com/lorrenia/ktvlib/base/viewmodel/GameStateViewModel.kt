package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus

/**
 * A game room's game state (kept for the room): the mode of the room's game as the gateway last gave it (0: none
 * opened yet, 1: challenge, 2: extreme). No file of the first commit holds it; written from the turntable menu's calls.
 */
class GameStateViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    fun gameModeData(): LiveData<Int> =
        MutableLiveData(getRoomManager().gameRoomStatus?.gameMode ?: GameRoomStatus.GAME_MODE_NONE)
}
