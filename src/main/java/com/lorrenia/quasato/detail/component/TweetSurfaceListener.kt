/*
 * Connects a tweet item's TextureView to video playback. When the texture becomes available, it
 * wraps it in a Surface, stores that on the holder and reports it to the adapter's binder. When
 * the texture is destroyed, it reports the loss, releases the Surface and clears it. The first
 * drawn frame hides the cover image.
 */
package com.lorrenia.quasato.detail.component

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View

class TweetSurfaceListener(
    private val holder: TweetExhibitAdapter.TweetExhibitHolder,
    private val adapter: TweetExhibitAdapter
) : TextureView.SurfaceTextureListener {
    /**
     * A new Surface is made each time the texture becomes available. Storing it on the holder lets
     * updateMask send it to the binder again later.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val target = Surface(surface)
        holder.surface = target
        adapter.binder.onSurfaceAvailable(holder.model.origin, target)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * The binder is told before the Surface is released, so it gets the Surface while it is still
     * valid. Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        holder.surface?.let {
            adapter.binder.onSurfaceDestroyed(holder.model.origin, it)
            it.release()
        }
        // Cleared so updateMask does not send an already released Surface to the binder.
        holder.surface = null
        return true
    }

    // Hide the cover once video frames are being drawn
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // This check keeps the visibility from being set again on every later frame.
        if (holder.imgCover.visibility == View.VISIBLE) {
            holder.imgCover.visibility = View.INVISIBLE
        }
    }

}
