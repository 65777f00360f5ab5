package captureconfig

/** The capture page's settings in this app: music may be chosen, the album picker is dark, its camera files carry no tip. */
object CaptureConfig {
    fun isBgmChooseEnabled(): Boolean = true

    fun getCameraFileTip(): String? = null

    fun isDarkTheme(): Boolean = true
}
