package services

import android.app.Application

/** The app-wide services the main screen starts once: their application and settings. */
object ApplicationServices {
    private var application: Application? = null
    private var settings: Map<String, Any>? = null

    @JvmStatic
    fun init(app: Application, config: Map<String, Any>?) {
        if (application != null) return
        application = app
        settings = config
    }

    @JvmStatic
    fun isInitialized(): Boolean = application != null
}
