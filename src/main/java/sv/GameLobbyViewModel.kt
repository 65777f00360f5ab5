package sv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import e51.GameBridge

/** A game room's game as its page drives it (through GameBridge): load, reset, exit, its panels; ready once the game says so. */
class GameLobbyViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val ready = MutableLiveData(false)
    val gameReady: LiveData<Boolean> get() = ready

    fun loadGame(gameName: String) {
        GameBridge.sendGameMessage("loadGame", mapOf("game_name" to gameName))
    }

    fun resetGame() {
        ready.value = false
        GameBridge.sendGameMessage("resetGame", emptyMap())
    }

    fun exitGame() {
        GameBridge.sendGameMessage("exitGame", emptyMap())
    }

    fun dismissPanel() {
        GameBridge.sendGameMessage("dismissPanel", emptyMap())
    }

    fun removeFloatView() {
        GameBridge.sendGameMessage("removeFloatView", emptyMap())
    }
}
