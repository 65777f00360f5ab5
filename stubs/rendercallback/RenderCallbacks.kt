package rendercallback

import android.view.Surface

/**
 * Stands in for the video SDK's renderer callbacks (the SDK's renderer is native, not rebuilt):
 * the renderer tells its listener when its output surface is ready and when it is released.
 */
interface RenderCallbacks {

    interface RenderListener {
        fun onSurfaceCreated(surface: Surface)

        fun onSurfaceReleased()
    }
}
