package fy

/** Where the live gift icons' relative paths are fetched from. */
object RedDotManager {
    /** The server's resource root, as [common.RedDotManager] gives it. */
    @JvmStatic
    val iconBaseUrl: String
        get() = common.RedDotManager.urlPrefix
}
