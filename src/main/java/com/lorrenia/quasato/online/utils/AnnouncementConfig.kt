package com.lorrenia.quasato.online.utils

/**
 * The user's comment announcement level and how many characters a comment may have at that level. No file gives
 * them from the server: the level is 0 and the limit the live input's own length (80) until one is set.
 */
object AnnouncementConfig {
    private var currentLevel: Int = 0

    @JvmStatic
    var currentLevelLengthLimit: Int = 80

    @JvmStatic
    fun getCurrentLevel(): Int = currentLevel
}
