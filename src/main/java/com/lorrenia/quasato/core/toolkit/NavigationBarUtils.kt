package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The system navigation bar of a screen: whether the device has one, whether it shows, its height. */
object NavigationBarUtils {
    /** Whether the device draws a navigation bar (no hardware keys): the real screen is taller than the usable one. */
    @JvmStatic
    fun hasNavigationBar(activity: Activity?): Boolean =
        activity != null && ScreenUtils.getRealScreenHeight() > ScreenUtils.getScreenHeight()

    /** Whether [activity]'s window shows the navigation bar now. */
    @JvmStatic
    fun isNavigationBarVisible(activity: Activity?): Boolean {
        val decor = activity?.window?.decorView ?: return false
        return ViewCompat.getRootWindowInsets(decor)?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: false
    }

    @JvmStatic
    fun getNavigationBarHeight(activity: Activity?): Int =
        ScreenUtils.getNavigationBarHeight(activity ?: App.INSTANCE)
}
