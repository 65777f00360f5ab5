package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * The screen's visible band and the device's traits (installed apps, debug build, low-end device,
 * notifications), as the feeds and dialogs ask for them. Sizes come from [ScreenUtils].
 */
object ScreenUtils2 {
    /** Lays a dark full-screen page out under a see-through status bar with light icons. */
    @JvmStatic fun setupStatusBar(activity: Activity) {
        immersive.ImmersiveHelper.applyImmersive(activity)
        immersive.ImmersiveHelper.setStatusBarLight(activity.window, false)
    }

    /** Whether a dialog over [context] keeps the status bar: true unless the host activity's window is full screen. */
    @JvmStatic fun shouldKeepStatusBar(context: Context?): Boolean {
        val activity = context as? Activity ?: return true
        return activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN == 0
    }

    /** The text a loading dialog shows. */
    @JvmStatic fun getLoadingText(): String = App.INSTANCE.getString(com.melodi.android.melodi.R.string.loading)

    /** The version the about page shows: the build's version name. */
    @JvmStatic fun getDisplayVersion(): String = appinfo.AppConfig.versionName

    @JvmStatic fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    /** A MediaTek device (its hardware named mt...), on which the PAG image view plays the turntable's result. */
    /** A phone maker's own system (its notification shade has its own colours). */
    @JvmStatic fun isVendorRom(): Boolean =
        Build.MANUFACTURER.lowercase() in setOf("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "oneplus", "realme")

    @JvmStatic fun isMtkDevice(): Boolean = Build.HARDWARE.lowercase().startsWith("mt")

    /** The height a list row keeps while it has nothing to show: 32dp. */
    @JvmStatic fun getDefaultSize(): Int = DensityUtils.dp2px(32)
    @JvmStatic fun screenWidth(): Int = ScreenUtils.getScreenWidth()
    @JvmStatic fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()
    @JvmStatic fun screenHeight(): Int = ScreenUtils.getScreenHeight()
    @JvmStatic fun getDisplayHeight(): Int = ScreenUtils.getScreenHeight()
    @JvmStatic fun getWindowHeight(): Int = ScreenUtils.getScreenHeight()
    @JvmStatic fun getRealScreenHeight(): Int = ScreenUtils.getRealScreenHeight()
    @JvmStatic fun getStatusBarHeight(): Int = ScreenUtils.getStatusBarHeight()
    @JvmStatic fun statusBarHeight(): Int = ScreenUtils.getStatusBarHeight()
    @JvmStatic fun getNavigationBarHeight(): Int = ScreenUtils.getNavigationBarHeight()

    /** The full-screen pages' status bar: light icons over the page's dark content. */
    @JvmStatic fun applyStatusBar(activity: Activity) = ScreenUtils.setStatusBarWhiteText(activity)

    /** The page's own background shows through a transparent status bar. */
    @JvmStatic
    fun applyImmersive(activity: Activity) {
        activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
    }
    @JvmStatic fun navigationBarHeight(context: Context?): Int = ScreenUtils.getNavigationBarHeight(context ?: App.INSTANCE)
    @JvmStatic fun hasNavigationBar(context: Context?): Boolean = ScreenUtils.hasNavigationBar(context)

    /** The band between the status bar and the navigation bar where content is seen. */
    @JvmStatic fun getVisibleTop(): Int = ScreenUtils.getScreenTop()
    @JvmStatic fun visibleTop(): Int = getVisibleTop()
    @JvmStatic fun getScreenTop(): Int = getVisibleTop()
    @JvmStatic fun getTopBound(): Int = getVisibleTop()
    @JvmStatic fun getTopBoundary(): Int = getVisibleTop()
    @JvmStatic fun topVisibleBound(): Int = getVisibleTop()
    @JvmStatic fun getVisibleBottom(): Int = ScreenUtils.getScreenBottom()
    @JvmStatic fun visibleBottom(): Int = getVisibleBottom()
    @JvmStatic fun getScreenBottom(): Int = getVisibleBottom()
    @JvmStatic fun getBottomBound(): Int = getVisibleBottom()
    @JvmStatic fun getBottomBoundary(): Int = getVisibleBottom()
    @JvmStatic fun bottomVisibleBound(): Int = getVisibleBottom()
    @JvmStatic fun getContentHeight(): Int = getVisibleBottom() - getVisibleTop()
    @JvmStatic fun getVisibleHeight(): Int = getContentHeight()
    @JvmStatic fun getAppHeight(): Int = getContentHeight()
    @JvmStatic fun usableScreenHeight(): Int = ScreenUtils.getUsableScreenHeight()

    @JvmStatic @JvmOverloads fun isTablet(context: Context? = null): Boolean = ScreenUtils.isTablet(context ?: App.INSTANCE)

    /** Whether a dialog keeps the system bars (a tablet does, as the capture volume sheet checks) rather than hiding them. */
    @JvmStatic fun isImmersiveDisabled(context: Context?): Boolean = isTablet(context)
    @JvmStatic fun isLandscape(context: Context?): Boolean = ScreenUtils.isLandscape(context)
    @JvmStatic fun isPortrait(context: Context?): Boolean = !ScreenUtils.isLandscape(context)
    @JvmStatic fun isRtl(): Boolean = ResourceUtils.isRtl()
    @JvmStatic fun hasNotch(context: Context?): Boolean = ScreenUtils.hasNotch(context)
    @JvmStatic fun isNotchScreen(context: Context?): Boolean = ScreenUtils.hasNotch(context)
    /** A notched screen, where the effect panels stay out of immersive mode (as the EQ panel does). */
    @JvmStatic fun isSpecialScreen(context: Context?): Boolean = ScreenUtils.hasNotch(context)

    @JvmStatic
    fun isInMultiWindowMode(context: Context?): Boolean =
        Build.VERSION.SDK_INT >= 24 && (context as? Activity)?.isInMultiWindowMode == true

    /** Whether a package is installed; [packageName] is the app's package, e.g. "com.whatsapp". */
    @JvmStatic
    fun isPackageInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            App.INSTANCE.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic fun isAppInstalled(packageName: String?): Boolean = isPackageInstalled(packageName)
    @JvmStatic fun isAppAvailable(packageName: String?): Boolean = isPackageInstalled(packageName)

    /** Whether this is a debuggable build. */
    @JvmStatic
    fun isDebug(): Boolean = App.INSTANCE.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic fun isDebugBuild(): Boolean = isDebug()

    /** A device the system itself counts as low on memory. */
    @JvmStatic
    fun isLowEndDevice(): Boolean =
        (App.INSTANCE.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    @JvmStatic fun isLowPerformanceDevice(context: Context?): Boolean = isLowEndDevice()

    /** A device the voice rooms can't run on: a MIPS-only one (the room's audio engine ships ARM and x86 code). */
    @JvmStatic fun isUnsupportedDevice(): Boolean =
        Build.SUPPORTED_ABIS.isNotEmpty() && Build.SUPPORTED_ABIS.all { it.startsWith("mips") }

    @JvmStatic
    fun isNotificationEnabled(): Boolean = NotificationManagerCompat.from(App.INSTANCE).areNotificationsEnabled()

    /**
     * Whether toasts are left to the system (the platform toast): from Android 11 a toast's own
     * view is no longer shown while the app is in the background.
     */
    @JvmStatic
    fun isCustomToastEnabled(): Boolean = Build.VERSION.SDK_INT >= 30

    /** Compares dotted versions number by number: negative, 0 or positive as [a] is below, at or above [b]. */
    @JvmStatic
    fun compareVersion(a: String?, b: String?): Int {
        val left = a.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
        val right = b.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    @JvmStatic fun getSystemVersion(): String = Build.VERSION.RELEASE

    /** The app's version name, as the build gave it. */
    @JvmStatic fun getAppVersionName(): String = appinfo.AppConfig.versionName

    @JvmStatic fun getScreenResolution(): String = "${ScreenUtils.getRealScreenWidth()}x${ScreenUtils.getRealScreenHeight()}"

    /** The types (AudioDeviceInfo.TYPE_*) of the audio outputs connected now, e.g. [2, 3]. */
    @JvmStatic fun getConnectedDevices(): List<Int> {
        val audio = App.getContext().getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        return audio.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS).map { it.type }
    }
}
