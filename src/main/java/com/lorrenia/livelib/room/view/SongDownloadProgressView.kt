/*
 * Draws a download progress ring: a full circle in the track paint and, over it, an arc in the
 * progress paint that starts at the top and sweeps clockwise by the kept progress. Setting colours
 * or progress only stores the values and invalidates, and stroke width and bounds are worked out
 * again on each draw.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The ordered songs' download ring: a track circle and the progress arc over it, 0 to 100. */
class SongDownloadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var progress = 0
        private set

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.BLUE
    }
    private val oval = RectF()

    fun setProgressColors(trackColor: Int, progressColor: Int) {
        trackPaint.color = trackColor
        progressPaint.color = progressColor
        invalidate()
    }

    /** Shows [value] (kept within 0..100); [animate] is taken as a plain redraw. */
    fun updateProgress(value: Int, animate: Boolean) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is an eighth of the shorter side, so an 80 by 120 view draws 10 px lines.
        val stroke = minOf(width, height) / 8f
        trackPaint.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        // The oval is inset by a whole stroke on each side, so the ring stays inside the view.
        oval.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // The arc starts at -90 degrees (twelve o'clock) with 3.6 degrees per percent, so 25
        // sweeps 90 degrees and 100 closes the ring.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, progressPaint)
    }
}
