package streamprotocol

import app.prefs.AppPrefs

/** The stream protocols that the developer page switches on or off (all on until switched), kept in the app's preferences. */
object ProtocolSettings {
    /** The protocols the KTV streams dispatch over (KtvStreamConfig.PROTOCOL_NAMES_EXT). */
    fun protocols(): List<String> = listOf("sax", "iax", "srt", "ssrt")

    fun isEnabled(protocol: String): Boolean = AppPrefs.getPrefs().getBoolean("stream_protocol_enabled_$protocol", true)

    fun setEnabled(protocol: String, enabled: Boolean) = AppPrefs.getPrefs().putBoolean("stream_protocol_enabled_$protocol", enabled)
}
