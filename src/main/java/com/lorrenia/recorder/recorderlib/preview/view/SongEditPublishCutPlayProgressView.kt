/*
 * Draws a thin horizontal playback bar: a full-width track, two narrow handles marking the clip
 * range, a played segment from the clip start to the current progress, and a round thumb at the
 * progress point. Callers feed it through setDuration, setProgress and setClipRange, which all
 * share the same millisecond-free Long scale, since every position is just value divided by
 * duration times the view width. Each setter stores its value and invalidates, and onDraw then
 * paints track, handles and progress in that order so later layers cover earlier ones. In
 * right-to-left layouts every x position is mirrored as width minus the computed offset.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

class SongEditPublishCutPlayProgressView constructor(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * Common denominator for clip and progress positions; while it is zero drawProgress paints
     * nothing.
     */
    private var duration: Long = 0

    private var progress: Long = 0

    private val trackPaint = Paint()
    private val trackRect = RectF()

    private val startHandleRect = RectF()
    private val endHandleRect = RectF()
    private val handlePaint = Paint()

    private val progressPaint = Paint()
    private val progressRect = RectF()

    /**
     * Clip bounds on the same scale as duration; both zero means no clip range, so no handles are
     * drawn.
     */
    private var clipStart: Long = 0
    private var clipEnd: Long = 0

    /** The bar's sizes in pixels, as floats for the canvas. */
    private fun dp(value: Int): Float = ResourceUtils.dpToPx(value).toFloat()

    init {
        trackPaint.color = ContextCompat.getColor(context, R.color.progress_track)
        handlePaint.color = ContextCompat.getColor(context, R.color.progress_handle)
        progressPaint.color = ContextCompat.getColor(context, R.color.progress_played)
    }

    private fun drawTrack(canvas: Canvas) {
        // The bar occupies the band from 2dp to 4dp down the view; handles and played segment
        // reuse the same band.
        trackRect.set(0f, dp(2), width.toFloat(), dp(4))
        canvas.drawRect(trackRect, trackPaint)
    }

    private fun drawHandles(canvas: Canvas) {
        // Both bounds zero is the "no clip set" state, which is the initial state before
        // setClipRange is called.
        if (clipStart == 0L && clipEnd == 0L) {
            return
        }
        val startPercent = clipStart.toFloat() / duration
        val endPercent = clipEnd.toFloat() / duration
        // Caps the end at the bar's right edge, e.g. clipEnd 120 of duration 100 gives 1.2, drawn
        // at 1.0.
        val end = if (endPercent >= 1f) 1f else endPercent
        if (ResourceUtils.isRtl()) {
            // Each handle is 2dp wide and grows toward the inside of the clip; e.g. width 400,
            // clipStart 25 of 100 gives 0.25, so LTR spans 100 to 100+2dp and RTL spans 300-2dp to
            // 300.
            startHandleRect.set(width - width * startPercent - dp(2), dp(2), width - width * startPercent, dp(4))
        } else {
            startHandleRect.set(width * startPercent, dp(2), width * startPercent + dp(2), dp(4))
        }
        if (ResourceUtils.isRtl()) {
            endHandleRect.set(width - width * end, dp(2), width - width * end + dp(2), dp(4))
        } else {
            endHandleRect.set(width * end - dp(2), dp(2), width * end, dp(4))
        }
        canvas.drawRect(startHandleRect, handlePaint)
        canvas.drawRect(endHandleRect, handlePaint)
    }

    private fun drawProgress(canvas: Canvas) {
        if (duration == 0L) {
            return
        }
        val percent = progress.toFloat() / duration
        val startPercent = clipStart.toFloat() / duration
        if (ResourceUtils.isRtl()) {
            progressRect.set(width - width * startPercent - dp(2), dp(2), width - width * percent, dp(4))
        } else {
            // The played segment starts 2dp past the clip start so it begins just after the start
            // handle instead of covering it.
            progressRect.set(width * startPercent + dp(2), dp(2), width * percent, dp(4))
        }
        canvas.drawRect(progressRect, progressPaint)
        // Thumb centre; e.g. width 300, progress 50 of 100 gives 150 in both directions.
        var end = if (ResourceUtils.isRtl()) width - width * percent else width * percent
        // Keeps the 3dp-radius circle fully inside the view, so progress 0 puts the centre at 3dp
        // rather than 0.
        if (end <= dp(3)) {
            end = dp(3)
        }
        if (end >= width - dp(3)) {
            end = width.toFloat() - dp(3)
        }
        canvas.drawCircle(end, height / 2f, dp(3), handlePaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawHandles(canvas)
        drawProgress(canvas)
    }

    fun setDuration(duration: Long) {
        this.duration = duration
        invalidate()
    }

    fun setProgress(progress: Long) {
        this.progress = progress
        invalidate()
    }

    fun setClipRange(clipStart: Long, clipEnd: Long) {
        this.clipStart = clipStart
        this.clipEnd = clipEnd
        invalidate()
    }
}
