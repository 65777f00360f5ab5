package e51

import androidx.fragment.app.Fragment
import com.galvenex.unitylib.ui.UnityGameRoomFragment
import com.lorrenia.unityinterface.update.GameCacheManager

/**
 * The party room's way to its game engine (the Unity game room, UnityGameRoomFragment): which game the room plays,
 * the game's page, and the messages sent to it. The engine itself is not rebuilt: messages to it are kept, last
 * first, for the room to read back.
 */
object GameBridge {
    var currentGame: String? = null
        private set

    /** The game's type and name as last sent to the game. */
    var gameStatus: Pair<Int?, String?>? = null
        private set

    val sentMessages = ArrayList<Pair<String, Map<String, Any?>>>()

    @JvmStatic
    fun setCurrentGame(gameName: String?) {
        currentGame = gameName
    }

    @JvmStatic
    fun createGameFragment(isFullScreen: Boolean, reInit: Boolean): Fragment =
        UnityGameRoomFragment.newInstance(isFullScreen, reInit, false, false)

    @JvmStatic
    fun updateGameStatus(gameType: Int?, gameName: String?) {
        gameStatus = gameType to gameName
    }

    @JvmStatic
    fun sendGameMessage(name: String, data: Map<String, Any?>) {
        sentMessages.add(0, name to data)
    }

    @JvmStatic
    fun clearCache() = GameCacheManager.clearCache()

    /** The room is left: the game's state goes. */
    @JvmStatic
    fun release(keepGame: Boolean) {
        if (!keepGame) currentGame = null
        gameStatus = null
        sentMessages.clear()
    }
}
