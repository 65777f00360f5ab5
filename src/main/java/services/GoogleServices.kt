package services

import android.content.Context
import android.view.MotionEvent
import android.view.View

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

    @JvmStatic
    fun init(context: Context) = initialize(context)

    /** Readies the services before a party room is joined ([flags] 0: none asked for). */
    @JvmStatic
    fun prepare(context: Context, flags: Int) = initialize(context)

    @JvmStatic
    fun wrapContext(base: Context): Context = base

    /** The device's id, as the log upload names the client. */
    @JvmStatic
    fun getClientId(): String = com.lorrenia.quasato.common.AppContext.getDeviceId()

    /** The app's version, as the log upload names the client. */
    @JvmStatic
    fun getClientVersion(): String = config.AppConfig.getVersionName()

    /** The device's model, as the feedback mail names it. */
    @JvmStatic
    fun getPhoneModel(): String = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL

    /** Whether Google Play services can be used: whether its package is installed (none on this host). */
    @JvmStatic
    fun isAvailable(): Boolean = try {
        (appContext ?: com.lorrenia.quasato.core.toolkit.App.INSTANCE).packageManager.getPackageInfo("com.google.android.gms", 0) != null
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    /** The device's advertising id: none without Google Play services, as on this host. */
    @JvmStatic
    fun getAdvertisingId(): String = ""

    /** The device maker's brand name as the system reports it. */
    @JvmStatic
    fun getDeviceBrand(): String = android.os.Build.BRAND ?: ""

    /** Whether [event] falls outside [view] on the screen (true when there is no view). */
    @JvmStatic
    fun isTouchOutside(view: View?, event: MotionEvent): Boolean {
        if (view == null) return true
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = event.rawX
        val y = event.rawY
        return x < location[0] || x > location[0] + view.width || y < location[1] || y > location[1] + view.height
    }
}
