/*
 * Registers itself as its holder's callback at construction and forwards each surface event, with
 * the holder's Surface, to the one SurfaceCallback set. With no callback set, the event is dropped
 * and not replayed, so a callback set after creation misses onSurfaceCreated.
 */
package com.lorrenia.stvideosdk.core.surface

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import surfacecallback.SurfaceCallback

/** The video SDK's picture surface (the camera preview, a played video): a SurfaceView that reports its surface to a SurfaceCallback. */
class STSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    private var callback: SurfaceCallback? = null

    init {
        holder.addCallback(this)
    }

    fun setSurfaceCallback(callback: SurfaceCallback?) {
        this.callback = callback
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Reports the view's current size, while surfaceChanged reports the new size it is given.
        callback?.onSurfaceCreated(holder.surface, width, height)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        callback?.onSurfaceChanged(holder.surface, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        callback?.onSurfaceDestroyed(holder.surface)
    }
}
