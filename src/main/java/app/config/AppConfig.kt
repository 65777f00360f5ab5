package app.config

import appinfo.BuildChannel

/** The build facts that the app's links and debug tools ask, from what the application set at start (appinfo.AppConfig). */
object AppConfig {
    @JvmStatic
    fun isDebugMode(): Boolean = appinfo.AppConfig.isDebug

    /** An international-store build. */
    @JvmStatic
    fun isOverseas(): Boolean = appinfo.AppConfig.channel == BuildChannel.CI_INTL

    /** A developer's build (neither store). */
    @JvmStatic
    fun isTestMode(): Boolean = appinfo.AppConfig.channel == BuildChannel.DEV
}
