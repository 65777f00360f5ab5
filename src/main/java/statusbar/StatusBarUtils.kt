package statusbar

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/** The system bars of a dialog's window. */
object StatusBarUtils {

    /**
     * Draws the window under a transparent status bar, gives the navigation bar [navigationColor],
     * and picks dark status bar icons when [darkStatusIcons] and dark navigation icons when
     * [darkNavigationIcons]; [drawsBars] lets the window draw the bars' backgrounds.
     */
    @JvmStatic
    fun applyWindowStyle(window: Window?, navigationColor: Int, drawsBars: Boolean, darkStatusIcons: Boolean, darkNavigationIcons: Boolean) {
        window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (drawsBars) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = navigationColor
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (darkStatusIcons) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (darkNavigationIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.decorView.systemUiVisibility = flags
    }

    @JvmStatic
    fun setup(window: Window?, navigationColor: Int, drawsBars: Boolean, darkStatusIcons: Boolean, darkNavigationIcons: Boolean) =
        applyWindowStyle(window, navigationColor, drawsBars, darkStatusIcons, darkNavigationIcons)

    @JvmStatic
    fun setStatusBarStyle(window: Window?, navigationColor: Int, drawsBars: Boolean, darkStatusIcons: Boolean, darkNavigationIcons: Boolean) =
        applyWindowStyle(window, navigationColor, drawsBars, darkStatusIcons, darkNavigationIcons)
}
