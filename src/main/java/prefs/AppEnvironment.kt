package prefs

/** The environment the app runs in: its build's channel. */
object AppEnvironment {
    object Current {
        @JvmStatic
        fun getChannel(): String = appinfo.AppConfig.channel.name
    }
}
