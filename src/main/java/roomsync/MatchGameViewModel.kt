package roomsync

import config.AppConfig
import appinfo.AppInfo

/**
 * Whether the room's games run (`gameManager.isGameSupported()`, which the room's gateway server asks when it
 * stops): the Unity game's switches, as the game room page reads them. No file holds it.
 */
object MatchGameViewModel {
    @JvmStatic
    val gameManager: MatchGameViewModel get() = this

    fun isGameSupported(): Boolean =
        AppConfig.isUnityGameEnabled() || (AppInfo.isTestEnvironment() && AppConfig.isUnityGameTestEnabled())
}
