package com.lorrenia.ktvlib.game.bean.notify

import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus

/** The room's game mode changed: the room's game status that comes with it, if any. */
class GameModeChangeNotify(private val gameRoomStatus: GameRoomStatus?) : BaseGameMatchNotify() {
    fun getGameRoomStatus(): GameRoomStatus? = gameRoomStatus
}
