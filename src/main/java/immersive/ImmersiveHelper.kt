package immersive

import android.app.Activity
import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The status bar of a page drawn under it. */
object ImmersiveHelper {

    /** Lays [activity]'s page out under a see-through status bar. */
    @JvmStatic
    fun applyImmersive(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons over a light page when [light], light icons otherwise. */
    @JvmStatic
    fun setStatusBarLight(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
