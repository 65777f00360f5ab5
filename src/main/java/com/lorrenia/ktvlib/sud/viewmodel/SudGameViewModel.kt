package com.lorrenia.ktvlib.sud.viewmodel

import android.app.Activity
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import tech.sud.gip.SudGIPWrapper.model.GameViewInfoModel
import tech.sud.gip.core.SudGIP

/**
 * The Sud game of a room's game page (sud.game.SudGameSurfaceFragment, one a page): which game is to load
 * ([switchGame]), the game's view once the engine has loaded it ([loadGame]), the game's state and its release.
 * No file of the first commit holds it; written from the page's calls.
 */
class SudGameViewModel : ViewModel() {
    private val gameView = MutableLiveData<View?>()
    private val loadGameId = MutableLiveData<String?>()
    private val gameState = MutableLiveData<Int?>()
    private val gameAudio = MutableLiveData<Boolean>()
    private val gameError = MutableLiveData<String?>()
    private val gameTip = MutableLiveData<String?>()

    private var roomId: Long = 0L

    /** The game playing now (0: none). */
    var playingGameId: Long = 0L
        private set

    /** The game's insets, as the page lays them out. */
    var gameViewRect: GameViewInfoModel.GameViewRectModel? = null

    /** A game is loaded and playing. */
    val isInPlayingState: Boolean get() = playingGameId != 0L

    fun getGameViewLiveData(): LiveData<View?> = gameView
    fun getLoadGameLiveData(): LiveData<String?> = loadGameId
    fun getGameStateLiveData(): LiveData<Int?> = gameState
    fun getGameAudioLiveData(): LiveData<Boolean> = gameAudio
    fun getGameErrorLiveData(): LiveData<String?> = gameError
    fun getGameTipLiveData(): LiveData<String?> = gameTip

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    /** The room's game became [gameId]: the playing game goes, and the page loads the new one. */
    fun switchGame(roomId: String, gameId: Long) {
        releaseGame()
        loadGameId.value = gameId.toString()
    }

    /** Loads [gameId] in place of [playingGameId]; a game id that isn't a number fails the load. */
    fun loadGame(activity: Activity?, gameId: String, playingGameId: Long) {
        val id = gameId.toLongOrNull()
        if (activity == null || id == null) {
            gameError.value = gameId
            return
        }
        gameView.value = SudGIP.loadGame(activity, roomId.toString(), id, gameViewRect)
        this.playingGameId = id
        gameState.value = 1
    }

    /** The game goes: its view is removed. */
    fun releaseGame() {
        if (playingGameId == 0L) return
        playingGameId = 0L
        gameView.value = null
        gameState.value = 0
    }

    fun onPause() {}

    fun onResume() {}

    override fun onCleared() {
        releaseGame()
    }
}
