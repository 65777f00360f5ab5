package runtime

import com.unity3d.player.UnityPlayer

/** Whether a game is running in front of the user: the game room's player says so. */
object DisposableHub {
    @JvmStatic
    fun isGameRunning(): Boolean = UnityPlayer.current()?.isRunning == true
}
