package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * The status bar's icon colour: dark icons over a light bar, light icons over a dark one.
 */
@Suppress("DEPRECATION")
object StatusBarUtils {

    fun getStatusBarHeight(): Int = ScreenUtils.getStatusBarHeight()

    /** Vendor systems (MIUI, Flyme) that set the icon colour their own way; none is known here. */
    @JvmStatic
    fun isCustomRom(): Boolean = false

    /** Dark icons when [darkIcons] is true, light ones otherwise. */
    @JvmStatic
    fun setStatusBarMode(activity: Activity?, darkIcons: Boolean) {
        val decor = activity?.window?.decorView ?: return
        if (Build.VERSION.SDK_INT < 23) return
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (darkIcons) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun setStatusBarLightIcons(activity: Activity?) = setStatusBarMode(activity, false)

    @JvmStatic
    fun setLightIcons(activity: Activity?) = setStatusBarMode(activity, false)

    @JvmStatic
    fun setDarkStatusBar(activity: Activity?) = setStatusBarMode(activity, false)

    @JvmStatic
    fun setDarkIcons(activity: Activity?) = setStatusBarMode(activity, true)

    @JvmStatic
    fun setLightStatusBar(activity: Activity?) = setStatusBarMode(activity, true)

    /** Back to the app's default: dark icons over its light bars. */
    @JvmStatic
    fun resetStatusBar(activity: Activity?) = setStatusBarMode(activity, true)
}
