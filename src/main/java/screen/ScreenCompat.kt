package screen

import android.os.Build

/** What the device's screen allows a page to do. */
object ScreenCompat {
    /** Whether a page may lay itself out under a see-through status bar (Android 5.0 on). */
    @JvmStatic
    fun supportsImmersive(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
