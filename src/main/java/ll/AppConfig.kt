package ll

/** Which of the maker's apps this build is, by the app's name ([appinfo.AppConfig.appName]). */
object AppConfig {
    @JvmStatic fun isQuasaToApp(): Boolean = appinfo.AppConfig.appName.equals("quasato", ignoreCase = true)

    @JvmStatic fun isTheVoiceApp(): Boolean = appinfo.AppConfig.appName.equals("thevoice", ignoreCase = true)

    @JvmStatic fun isSargamApp(): Boolean = appinfo.AppConfig.appName.equals("sargam", ignoreCase = true)

    @JvmStatic fun isSuarakuApp(): Boolean = appinfo.AppConfig.appName.equals("suaraku", ignoreCase = true)

    /** The room menu's report button, as the app's settings say ([config.AppConfig.isMenuReportEnabled]). */
    @JvmStatic fun isMenuReportEnabled(): Boolean = config.AppConfig.isMenuReportEnabled()

    /** Whether this is a debug build. */
    @JvmStatic fun isDebug(): Boolean = appinfo.AppConfig.isDebug

    /** Whether a products page with no tabs leaves out the profile tab too: no setting gives it, so the profile tab always shows. */
    @JvmStatic fun hideProfileTabWhenEmpty(): Boolean = false
}
