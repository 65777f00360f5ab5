package services

import android.content.Context

/**
 * The app's access to the device's services. initialize keeps the application context for the
 * others; wrapContext gives each activity its base context (the device's locale and settings are
 * used as they are).
 */
object GoogleServices {
    private var appContext: Context? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (appContext == null) appContext = context.applicationContext
    }

    @JvmStatic
    fun setup(context: Context) = initialize(context)

    /** Readies the services before a party room is joined ([flags] 0: none asked for). */
    @JvmStatic
    fun prepare(context: Context, flags: Int) = initialize(context)

    @JvmStatic
    fun wrapContext(base: Context): Context = base

    /** Whether Google Play services can be used: not on this host, which has none. */
    @JvmStatic
    fun isAvailable(): Boolean = false

    /** The device's advertising id: none without Google Play services, as on this host. */
    @JvmStatic
    fun getAdvertisingId(): String = ""

    /** The device maker's brand name as the system reports it. */
    @JvmStatic
    fun getDeviceBrand(): String = android.os.Build.BRAND ?: ""
}
