package hosts

import app.prefs.AppPrefs

/** The servers' hosts: the gateway host that a room gives may be replaced by the app's setting. */
object ServerHosts {
    /** The setting (in AppPrefs) that points every gateway connection at another host. */
    const val GATEWAY_HOST = "gateway_host"

    object Resolver {
        /** The host the setting names, or the given host when the setting is empty. */
        @JvmStatic
        fun resolve(host: String): String = AppPrefs.getString(GATEWAY_HOST, null)?.takeIf { it.isNotBlank() } ?: host
    }
}
