package com.lorrenia.ktvlib.sud.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import app.AppHolder
import net.HttpMethod

/**
 * The room's Sud game as the room shares it (one a room, from ServiceLocator): whether the game sends the user's
 * voice, and the host's stop of the game and the player's exit from it, sent to the server. No file of the first
 * commit holds it; written from the game page's calls (the paths are guesses: the first commit names none).
 */
class PartyGameViewModel : BaseViewModel() {
    /** The game takes the user's voice (the room's mic follows it). */
    val gameAudio = MutableLiveData<Boolean>()

    fun updateGameAudio(isSending: Boolean) {
        gameAudio.value = isSending
    }

    /** The host stops the game: the room goes back to its mode before the game. */
    fun stopGame() = send("stop")

    /** The user leaves the game. */
    fun exitGame() = send("exit")

    private fun send(action: String) {
        launch(SudGameRepository(action, AppHolder.currentRoomId), error = {}, success = {})
    }

    private class SudGameRepository(action: String, roomId: Long) : BaseRepository<BaseResponse> {
        override val req = Req(action, roomId)
        override val rspClass: Class<BaseResponse> = BaseResponse::class.java

        class Req(@Transient val action: String, @SerializedName("room_id") val roomId: Long) : BaseRequest() {
            override fun api(): String =
                "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/sud-game/$action"

            override fun requestMode(): HttpMethod = HttpMethod.POST
        }
    }
}
