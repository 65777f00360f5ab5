package pq0

import app.prefs.AppPrefs

/** When the game room last offered a game's optional upgrade (by the game's key), so it is offered once a day. */
object GamePreferences {
    @JvmStatic
    fun getLastUpgradeTipTime(gameKey: String?): Long = AppPrefs.getPrefs().getLong("game_upgrade_tip_$gameKey", 0L)

    @JvmStatic
    fun setLastUpgradeTipTime(gameKey: String?, time: Long) = AppPrefs.getPrefs().putLong("game_upgrade_tip_$gameKey", time)
}
