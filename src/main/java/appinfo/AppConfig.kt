package appinfo

/**
 * What the application says of its build when it starts: its name, whether it is a debug build,
 * its channel and its version.
 */
object AppConfig {
    @JvmStatic
    var appName: String = ""
        private set

    @JvmStatic
    var isDebug: Boolean = false
        private set

    @JvmStatic
    var channel: BuildChannel = BuildChannel.DEV
        private set

    @JvmStatic
    var versionName: String = ""
        private set

    @JvmStatic
    var versionCode: Int = 0
        private set

    @JvmStatic
    fun init(appName: String, debug: Boolean, channel: BuildChannel, versionName: String, versionCode: Int) {
        this.appName = appName
        this.isDebug = debug
        this.channel = channel
        this.versionName = versionName
        this.versionCode = versionCode
    }
}
