package systembar

import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Styles a window's system bars: the navigation bar's colour, dark (light-background) icons on the
 * status and navigation bars, and whether the window draws the bars' backgrounds itself.
 */
fun Window.setSystemBarStyle(navigationBarColor: Int, lightStatusBar: Boolean, lightNavigationBar: Boolean, drawsBarBackgrounds: Boolean) {
    if (drawsBarBackgrounds) addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    this.navigationBarColor = navigationBarColor
    WindowInsetsControllerCompat(this, decorView).apply {
        isAppearanceLightStatusBars = lightStatusBar
        isAppearanceLightNavigationBars = lightNavigationBar
    }
}
