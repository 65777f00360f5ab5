/*
 * Answers questions about the display and the current window from three sources: the application's
 * or a given context's display metrics, the real display metrics from WindowManager, and the
 * platform's own dimen resources looked up by name. Navigation bar checks combine those sources.
 * Notch checks read the cutout insets of an activity, which is either passed in or taken from
 * ActivityLifecycleTracker. The remaining methods set or read window flags, system UI bits and
 * orientation on an activity. Many public members are other names that forward to one
 * implementation, so changing the implementation changes every name that forwards to it.
 */
package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.WindowManager

/**
 * The screen's size, its bars (status bar, navigation bar, notch) and the window's display modes.
 */
object ScreenUtils {

    /**
     * A getter rather than a stored value, so each call reads the application's current metrics
     * and a rotation or configuration change shows up at once.
     */
    private val metrics: DisplayMetrics
        get() = App.resources.displayMetrics

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    /** How far a page's content scrolls under a collapsing header when none is given: no header, none. */
    @JvmStatic
    fun getDefaultScrollHeight(): Int = 0

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    @JvmStatic
    fun getDisplayWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getDisplayHeight(): Int = getScreenHeight()

    @JvmStatic
    fun screenSize(): Point = Point(getScreenWidth(), getScreenHeight())

    @JvmStatic
    fun getScreenSize(context: Context): Point {
        // Reads the given context's resources, which can differ from the application-wide metrics
        // behind screenSize() when that context has its own configuration.
        val dm = context.resources.displayMetrics
        return Point(dm.widthPixels, dm.heightPixels)
    }

    /** The whole display, bars included. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRealScreenHeight(): Int {
        // The default display's real metrics cover the whole panel; a fresh DisplayMetrics is
        // filled in place on each call.
        val wm = App.INSTANCE.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        return dm.heightPixels
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRealScreenWidth(): Int {
        val wm = App.INSTANCE.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        return dm.widthPixels
    }

    /** The height left once the status bar is taken off. */
    @JvmStatic
    fun getUsableScreenHeight(): Int = getScreenHeight() - getStatusBarHeight()

    /**
     * getIdentifier returns 0 when the platform declares no such dimen, and the result is then 0,
     * which callers read as "no bar".
     */
    private fun dimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusBarHeight(): Int = getStatusBarHeight(App.INSTANCE)

    /**
     * The platform's declared size, not a measurement, so it is the same whether or not the bar is
     * currently shown.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimen(context, "status_bar_height")

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun getNavigationBarHeight(): Int = getNavigationBarHeight(App.INSTANCE)

    /**
     * Gated on hasNavigationBar so that a dimen the platform declares on a device without a
     * visible bar still counts as 0.
     */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int =
        if (hasNavigationBar(context)) dimen(context, "navigation_bar_height") else 0

    /** True when the display is taller than the app's area by a navigation bar or more. */
    @JvmStatic
    fun hasNavigationBar(context: Context?): Boolean {
        val ctx = context ?: App.INSTANCE
        val navHeight = dimen(ctx, "navigation_bar_height")
        // Example: a real height of 2400, an app height of 2232 and a status bar of 84 leave a gap
        // of 84, so an 84 px bar gives true; an app height of 2316 leaves a gap of 0, giving
        // false. The app height comes from App's metrics, while the bar sizes come from ctx.
        return navHeight > 0 && getRealScreenHeight() - getScreenHeight() - getStatusBarHeight(ctx) >= navHeight
    }

    @JvmStatic
    fun isNavigationBarVisible(context: Context?): Boolean = hasNavigationBar(context)

    @JvmStatic
    fun isNavigationBarHidden(context: Context?): Boolean = !hasNavigationBar(context)

    /** 0: three buttons, 1: two buttons, 2: gestures (Settings.Secure navigation_mode). */
    @JvmStatic
    fun getNavigationBarMode(): Int =
        try {
            // The default 0 covers a missing key, and the catch maps any lookup failure to 0, so a
            // failure reads the same as three-button navigation.
            android.provider.Settings.Secure.getInt(App.INSTANCE.contentResolver, "navigation_mode", 0)
        } catch (e: Exception) {
            0
        }

    @JvmStatic
    fun getNavigationMode(): Int = getNavigationBarMode()

    /** The height of the display cutout at the top, 0 without one. */
    @JvmStatic
    fun getNotchHeight(): Int = ActivityLifecycleTracker.topActivity?.let { getNotchHeight(it) } ?: 0

    @JvmStatic
    fun notchHeight(): Int = getNotchHeight()

    private fun getNotchHeight(activity: Activity): Int {
        // DisplayCutout exists only from API 28. rootWindowInsets is null until the decor view is
        // attached, so a call made before then returns 0.
        if (Build.VERSION.SDK_INT < 28) return 0
        val insets = activity.window?.decorView?.rootWindowInsets ?: return 0
        return insets.displayCutout?.safeInsetTop ?: 0
    }

    /**
     * A non-Activity context gives false, whereas getNotchHeight() falls back to the top activity.
     */
    @JvmStatic
    fun hasNotch(context: Context?): Boolean = (context as? Activity)?.let { getNotchHeight(it) > 0 } ?: false

    /** 0 without a notch, 1 with one. */
    @JvmStatic
    fun getNotchType(): Int = if (getNotchHeight() > 0) 1 else 0

    /** 0: portrait, 1: landscape. */
    @JvmStatic
    fun getScreenMode(): Int =
        if (App.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0

    @JvmStatic
    fun screenMode(): Int = getScreenMode()

    @JvmStatic
    fun getScreenType(): Int = getScreenMode()

    @JvmStatic
    fun getScreenState(): Int = getScreenMode()

    @JvmStatic
    fun isLandscape(context: Context?): Boolean =
        (context ?: App.INSTANCE).resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * The size bits count as a tablet from "large" upward, so xlarge also does.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isRightToLeft(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRotation(): Int {
        val wm = App.INSTANCE.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Converts the Surface rotation constant to degrees; any other value counts as 0.
        return when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    /** The band of the screen between the status bar and the navigation bar. */
    @JvmStatic
    fun getScreenTop(): Int = getStatusBarHeight()

    /**
     * Example: a real height of 2400 with an 84 px navigation bar gives 2316; with no bar it is
     * the real height.
     */
    @JvmStatic
    fun getScreenBottom(): Int = getRealScreenHeight() - getNavigationBarHeight()

    @JvmStatic
    fun screenTop(): Int = getScreenTop()

    @JvmStatic
    fun screenBottom(): Int = getScreenBottom()

    @JvmStatic
    fun getTopBound(): Int = getScreenTop()

    @JvmStatic
    fun getBottomBound(): Int = getScreenBottom()

    @JvmStatic
    fun showThresholdTop(): Int = getScreenTop()

    @JvmStatic
    fun showThresholdBottom(): Int = getScreenBottom()

    @JvmStatic
    fun isRealHeightSupported(): Boolean = true

    @JvmStatic
    fun getTopActivity(): Activity? = ActivityLifecycleTracker.topActivity

    @JvmStatic
    fun isFullScreen(context: Context?): Boolean {
        // Prefers the passed activity and falls back to the top activity; when there is neither,
        // the answer is false.
        val activity = context as? Activity ?: ActivityLifecycleTracker.topActivity ?: return false
        // The infix and binds tighter than !=, so this tests only the FLAG_FULLSCREEN bit.
        return activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    }

    @JvmStatic
    fun setFullScreen(activity: Activity) {
        // Only adds the flag; nothing in this object clears it again.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun setKeepScreenOn(activity: Activity, on: Boolean) {
        if (on) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setStatusBarWhiteText(activity: Activity) {
        val decor = activity.window.decorView
        // Clearing only the light-status-bar bit gives light icons and keeps every other system UI
        // bit.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setStatusBarBlackText(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Android 8.0 refuses a fixed orientation to a translucent or floating activity, so such an
     * activity's orientation has to be let go of (see [lockOrientation]) before it is created.
     */
    @JvmStatic
    fun isOrientationLocked(activity: Activity): Boolean =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity)

    /** Whether the activity's theme makes its window translucent or floating. */
    @JvmStatic
    fun isTranslucentOrFloating(activity: Activity): Boolean {
        // Results are indexed in the order of this array: 0 is windowIsTranslucent and 1 is
        // windowIsFloating. recycle runs in finally even when a read throws.
        val attrs = activity.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating)
        )
        try {
            return attrs.getBoolean(0, false) || attrs.getBoolean(1, false)
        } finally {
            attrs.recycle()
        }
    }

    /** Lets go of the activity's declared orientation, so that it follows the one below it. */
    @JvmStatic
    fun lockOrientation(activity: Activity) {
        try {
            // Reaches Activity's private mActivityInfo through reflection. Any exception is
            // swallowed, so if the field can't be reached the call does nothing and the
            // orientation stays as declared.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(activity) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun fixOrientation(activity: Activity) = lockOrientation(activity)
}
