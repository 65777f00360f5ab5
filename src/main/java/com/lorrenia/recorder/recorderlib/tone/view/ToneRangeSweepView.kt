package com.lorrenia.recorder.recorderlib.tone.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

/**
 * The tone setting's ruler: [max] semitone lines, and over them a window of [rangeSize] lines (the song's range) that
 * starts at [showStartLine]; dragging the window, or setting the line, moves the song's tone one semitone a line.
 */
class ToneRangeSweepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnDragChangeListener {
        fun onShowStartLineChanged(showStartLine: Int)
    }

    private var max = 0
    private var rangeSize = 0
    private var listener: OnDragChangeListener? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF; strokeWidth = 2f }
    private val windowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80FF4471.toInt() }
    private var downX = 0f
    private var downLine = 0

    /** The first line of the window, kept between 0 and [max] - [rangeSize]; each change is reported. */
    var showStartLine: Int = 0
        set(value) {
            val line = value.coerceIn(0, maxOf(0, max - rangeSize))
            if (line == field) return
            field = line
            listener?.onShowStartLineChanged(line)
        }

    fun updateRange(max: Int, start: Int, rangeSize: Int) {
        this.max = max
        this.rangeSize = rangeSize
        showStartLine = start
        invalidate()
    }

    /** Listens to the line's changes; told the current line at once. */
    fun setOnDragChangeListener(listener: OnDragChangeListener?) {
        this.listener = listener
        listener?.onShowStartLineChanged(showStartLine)
    }

    fun vibrateTick() {
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }

    private fun lineWidth(): Float = if (max > 0) width.toFloat() / max else 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downLine = showStartLine
            }
            MotionEvent.ACTION_MOVE -> {
                val step = lineWidth()
                if (step > 0f) {
                    val old = showStartLine
                    showStartLine = downLine + ((event.x - downX) / step).toInt()
                    if (old != showStartLine) {
                        invalidate()
                        vibrateTick()
                    }
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = lineWidth()
        if (step <= 0f) return
        canvas.drawRect(showStartLine * step, 0f, (showStartLine + rangeSize) * step, height.toFloat(), windowPaint)
        for (i in 0..max) {
            val x = i * step
            canvas.drawLine(x, height * 0.25f, x, height * 0.75f, linePaint)
        }
    }
}
