package router

import android.app.Application
import android.util.Log

/**
 * The app's router as the application sets it up: it keeps the application, and logs the routes it
 * is asked for when logging is on (debug builds).
 */
object RouterHub {
    private var application: Application? = null
    private var logging = false
    private var debug = false

    @JvmStatic
    fun enableLogging() {
        logging = true
    }

    @JvmStatic
    fun enableDebug() {
        debug = true
    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        if (logging) Log.d("RouterHub", "router ready, debug=$debug")
    }
}
