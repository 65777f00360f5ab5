package statusbar

import android.graphics.Color
import android.view.Window
import systembar.setSystemBarStyle

/** A transparent status bar over the window, with the system bars styled as [setSystemBarStyle] does. */
fun Window.setStatusBarTransparent(navigationBarColor: Int, lightStatusBar: Boolean, lightNavigationBar: Boolean, drawsBarBackgrounds: Boolean) {
    statusBarColor = Color.TRANSPARENT
    setSystemBarStyle(navigationBarColor, lightStatusBar, lightNavigationBar, drawsBarBackgrounds)
}
