package prefs

import app.prefs.AppPrefs

/** The viewer's KTV room settings, kept on the device. No file of the first commit holds it. */
object KtvPreferences {
    private const val KEY_SHIELD_KTV_VIDEO = "shield_ktv_video"

    /** The viewer shuts the singers' videos (the video element's "open video" button clears it). */
    @JvmStatic
    fun isShieldKtvVideo(): Boolean = AppPrefs.getPrefs().getBoolean(KEY_SHIELD_KTV_VIDEO, false)

    /** A switch kept under [key] ([default] until it is set). */
    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = AppPrefs.getPrefs().getBoolean(key, default)

    @JvmStatic
    fun setShieldKtvVideo(shield: Boolean) = AppPrefs.getPrefs().putBoolean(KEY_SHIELD_KTV_VIDEO, shield)
}
