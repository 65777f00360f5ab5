package sdk

import android.content.Context

/**
 * Brings up the outside SDKs the app uses, once per process: init takes the application, start
 * marks them running. The analytics tracker initialises them itself when it is used first.
 */
object SdkInitializer {
    private var context: Context? = null
    private var started = false

    @JvmStatic
    fun init(context: Context) {
        if (this.context == null) this.context = context.applicationContext
    }

    @JvmStatic
    fun initialize(context: Context) {
        init(context)
        start()
    }

    @JvmStatic
    fun start() {
        if (context != null) started = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = started
}
