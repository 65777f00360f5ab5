package com.lorrenia.baserecord.view.intonation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import intonation.IntonationData

/**
 * A song's pitch line while it is sung: its notes as bars that scroll past a fixed "now" line ([NOW_AT] of the
 * width, [WINDOW_SECONDS] in view), from low to high between the song's lowest and highest note, and the singer's
 * pitch as a dot on the now line (hit or missed). A note's cents are a hundred to a note (the guess: no file says).
 */
class IntonationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var data: IntonationData? = null
    private var timeMs = 0L
    private var running = false
    private var pitch = -1
    private var hit = false
    private var transparentBg = false
    private val notePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 150 }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 2f }
    private val pitchPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setSMIntonationData(data: IntonationData?) {
        this.data = data
        invalidate()
    }

    fun setSplineColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setTransparentBg(transparent: Boolean) {
        transparentBg = transparent
        invalidate()
    }

    fun resetTime(timeMs: Long) {
        this.timeMs = timeMs
        invalidate()
    }

    fun start() {
        running = true
        invalidate()
    }

    /** The page came back: the line picks up at [timeMs] of the song. */
    fun resume(timeMs: Long) {
        resetTime(timeMs)
        start()
    }

    fun pause() {
        running = false
    }

    /** The song's clock, in ms; the line moves only while started. */
    fun updateTime(timeMs: Long) {
        if (!running) return
        this.timeMs = timeMs
        invalidate()
    }

    /** The singer's pitch now (in notes) and whether it hits the note being sung. */
    fun updatePitch(pitch: Int, isHit: Boolean) {
        this.pitch = pitch
        hit = isHit
        invalidate()
    }

    fun release() {
        running = false
        data = null
        pitch = -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!transparentBg) canvas.drawColor(Color.argb(80, 0, 0, 0))
        val line = data ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        val nowX = w * NOW_AT
        val pxPerSecond = w / WINDOW_SECONDS
        val now = timeMs / 1000.0
        val low = line.minNote.toFloat()
        val range = (line.maxNote - line.minNote).coerceAtLeast(1).toFloat()
        val barHeight = (h / (range + 1)).coerceAtLeast(2f)
        fun yOf(note: Float) = h - barHeight - (note - low) / range * (h - barHeight)
        for (note in line.notes) {
            val left = nowX + ((note.startTime - now) * pxPerSecond).toFloat()
            val right = left + (note.duration * pxPerSecond).toFloat()
            if (right < 0 || left > w) continue
            val top = yOf(note.cents / 100f)
            canvas.drawRect(left, top, right, top + barHeight, notePaint)
        }
        canvas.drawLine(nowX, 0f, nowX, h, linePaint)
        if (pitch >= 0) {
            pitchPaint.color = if (hit) Color.YELLOW else Color.LTGRAY
            canvas.drawCircle(nowX, yOf(pitch.toFloat()) + barHeight / 2, barHeight, pitchPaint)
        }
    }

    private companion object {
        const val NOW_AT = 0.25f
        const val WINDOW_SECONDS = 4f
    }
}
