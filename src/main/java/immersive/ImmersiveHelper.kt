package immersive

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** The status bar of a page drawn under it. */
object ImmersiveHelper {

    /** Dark status bar icons over a light page when [light], light icons otherwise. */
    @JvmStatic
    fun setStatusBarLight(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
