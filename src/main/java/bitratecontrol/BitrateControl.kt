package bitratecontrol

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The last bitrate measured on each network type, kept across starts to seed the media player's estimate. */
object BitrateControl {
    private val prefs by lazy { App.INSTANCE.getSharedPreferences("bitrate_control", Context.MODE_PRIVATE) }

    @JvmStatic
    fun updateBitrate(networkType: Int, bitrate: Long) {
        prefs.edit().putLong(networkType.toString(), bitrate).apply()
    }

    /** The bitrate stored for [networkType], or null when none was measured. */
    @JvmStatic
    fun getBitrate(networkType: Int): Long? =
        networkType.toString().takeIf { prefs.contains(it) }?.let { prefs.getLong(it, 0L) }
}
