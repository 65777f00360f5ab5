/*
 * Implements every TextureView surface callback as a no-op, and reports the surface as releasable
 * when it is destroyed, for views that require a listener but need no surface handling.
 */
package com.lorrenia.quasato.share.video

import android.graphics.SurfaceTexture
import android.view.TextureView

internal class EmptySurfaceListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

}
