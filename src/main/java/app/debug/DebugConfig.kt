package app.debug

import app.AppInfo

/**
 * Settings that debug and test builds read: whether this run talks to a test environment, and
 * the host that tracking uploads go to there (the system property melodi.track.url, else the
 * API's own address, melodi.api.url).
 */
object DebugConfig {

    fun isTestEnvironment(): Boolean = AppInfo.isDebug()

    fun isDebug(): Boolean = AppInfo.isDebug()

    val trackHost: String?
        get() = System.getProperty("melodi.track.url") ?: System.getProperty("melodi.api.url")
}
