/*
 * Pulls frames from a video on a new thread for each start call. The worker reads times from the
 * Builder, decodes each frame with MediaMetadataRetriever, crops and scales it, and keeps all
 * frames in memory. Progress and one final outcome (success, cancel or error) are posted to the
 * main thread, where the callback set at that moment is called. cancel sets a volatile flag that
 * the worker checks before each frame.
 */
package com.lorrenia.stvideosdk.core

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import com.lorrenia.stvideosdk.core.exception.STVideoException
import videoapi.ExportCallback

/**
 * Exports a part of a video as frames: from the start time for the duration, [Builder.setCropFps] frames a second, each
 * cropped to the given rectangle and scaled to the output size (Android's [MediaMetadataRetriever], on a thread of its
 * own); the callback is told on the main thread.
 */
class VideoExporter(private val context: Context) {

    class Builder {
        var path: String? = null; private set
        var cropX = 0; private set
        var cropY = 0; private set
        var cropWidth = 0; private set
        var cropHeight = 0; private set
        var outputWidth = 0; private set
        var outputHeight = 0; private set
        var cropDuration = 0; private set
        var cropStartTime = 0; private set
        var cropFps = 0; private set

        fun setPath(path: String?) = apply { this.path = path }
        fun setCropX(x: Int) = apply { cropX = x }
        fun setCropY(y: Int) = apply { cropY = y }
        fun setCropWidth(width: Int) = apply { cropWidth = width }
        fun setCropHeight(height: Int) = apply { cropHeight = height }
        fun setOutputWidth(width: Int) = apply { outputWidth = width }
        fun setOutputHeight(height: Int) = apply { outputHeight = height }
        fun setCropDuration(ms: Int) = apply { cropDuration = ms }
        fun setCropStartTime(ms: Int) = apply { cropStartTime = ms }
        fun setCropFps(fps: Int) = apply { cropFps = fps }
    }

    private val main = Handler(Looper.getMainLooper())
    private var callback: ExportCallback? = null
    /**
     * Written by cancel on any thread and read by the worker; start clears it, so it also applies
     * to any earlier export still running on this instance.
     */
    @Volatile
    private var cancelled = false

    fun setCallback(callback: ExportCallback?) {
        this.callback = callback
    }

    fun start(builder: Builder) {
        cancelled = false
        Thread {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(builder.path)
                // The number of frames in the span: 2,500 ms at 10 fps gives 25, an fps of 0
                // counts as 1, and any span gives at least one frame.
                val count = maxOf(1, builder.cropDuration * maxOf(1, builder.cropFps) / 1000)
                val frames = ArrayList<Bitmap>()
                for (i in 0 until count) {
                    if (cancelled) break
                    // Frame i lies i/fps seconds after the start: at 10 fps, frame 3 is at start +
                    // 300 ms.
                    val timeMs = builder.cropStartTime + i * 1000L / maxOf(1, builder.cropFps)
                    // The retriever takes microseconds; a frame it cannot give is skipped and gets
                    // no progress report.
                    val frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST) ?: continue
                    frames.add(crop(frame, builder))
                    // Percent of frames tried so far: frame 1 of 25 reports 4.
                    main.post { callback?.onProgress((i + 1) * 100 / count) }
                }
                main.post {
                    when {
                        // Cancel wins even when frames were already taken, and those frames are
                        // not handed on.
                        cancelled -> callback?.onCancel(true)
                        frames.isEmpty() -> callback?.onError(STVideoException("no frame in ${builder.path}"))
                        else -> callback?.onSuccess(frames)
                    }
                }
            } catch (e: Exception) {
                main.post { callback?.onError(STVideoException(e.message ?: "export failed")) }
            } finally {
                // Runs on every path, after the outcome has been posted.
                retriever.release()
            }
        }.start()
    }

    private fun crop(frame: Bitmap, b: Builder): Bitmap {
        // The crop's corner is kept inside the frame, and a width or height of 0 or less means the
        // whole frame; on a 1280-wide frame, x 1000 and width 500 give a width of 280.
        val x = b.cropX.coerceIn(0, frame.width - 1)
        val y = b.cropY.coerceIn(0, frame.height - 1)
        val w = (if (b.cropWidth > 0) b.cropWidth else frame.width).coerceIn(1, frame.width - x)
        val h = (if (b.cropHeight > 0) b.cropHeight else frame.height).coerceIn(1, frame.height - y)
        val cropped = Bitmap.createBitmap(frame, x, y, w, h)
        // Scales only when both output sizes are set; otherwise the crop keeps its own size.
        return if (b.outputWidth > 0 && b.outputHeight > 0) Bitmap.createScaledBitmap(cropped, b.outputWidth, b.outputHeight, true) else cropped
    }

    fun cancel() {
        cancelled = true
    }
}
