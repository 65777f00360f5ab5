package texturecheck

import android.os.Build

/**
 * Whether the game is drawn in a TextureView (which can move and fade with the views around it)
 * rather than a SurfaceView: Android 7 and later, whose TextureView keeps up with a game's frames.
 */
object TextureSupport {
    @JvmStatic
    val isSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
