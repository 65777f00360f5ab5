package com.lorrenia.ktvlib.manage

import app.AppHolder
import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus
import e51.GameBridge

/**
 * A party room's messages to its game (through GameBridge): the game's start, its layout and the exit dialog's
 * answers; the room's game status, kept in the room's data. No file of the first commit holds it: written from
 * the game room page's calls.
 */
object KTVGameMessageManager {
    /** The room's game (its name), as the room's game status gives it. */
    val currentGameName: String?
        get() = AppHolder.getRoomManager().gameRoomStatus()?.gameName

    @JvmStatic
    fun updateGameRoomStatus(status: GameRoomStatus?) {
        AppHolder.getRoomManager().setGameRoomStatus(status)
    }

    @JvmStatic
    fun sendGameViewBottom(bottom: Int) {
        GameBridge.sendGameMessage("updateGameViewBottom", mapOf("bottom" to bottom))
    }

    @JvmStatic
    fun clearGameState() {
        GameBridge.release(true)
    }

    @JvmStatic
    fun startGame() {
        GameBridge.sendGameMessage("startGame", mapOf("game_name" to currentGameName))
    }

    /** The exit dialog's answer: 0 left the game, 1 stayed. */
    @JvmStatic
    fun reportExitDialogClick(choice: Int) {
        GameBridge.sendGameMessage("exitDialogClick", mapOf("choice" to choice))
    }
}
