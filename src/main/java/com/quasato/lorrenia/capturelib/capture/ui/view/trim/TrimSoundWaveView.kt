/*
 * Draws the trimmed window as a translucent rectangle, scaled from milliseconds to the view's
 * width. A drag shifts the window by the finger's travel measured from the touch-down point, not
 * from the last move. The listener hears when the drag starts, the new times on each move, and the
 * final times on release or cancel.
 */
package com.quasato.lorrenia.capturelib.capture.ui.view.trim

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The music's length with the trimmed window over it: a drag moves the window along the music, keeping its length. */
open class TrimSoundWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface TrimListener {
        fun onTrimChanged(startTimeMs: Long, endTimeMs: Long)
        fun onTrimStart()
        fun onTrimEnd(startTimeMs: Long, endTimeMs: Long)
    }

    private var trimListener: TrimListener? = null
    private var startTime = 0L
    private var endTime = 0L
    private var totalTime = 0L
    private var downX = 0f
    /**
     * The window's start at touch-down; each move adds the whole drag distance to it, so small
     * moves don't pile up rounding.
     */
    private var downStart = 0L
    private val paint = Paint().apply { color = Color.WHITE; alpha = 96 }

    fun setTrimListener(listener: TrimListener?) {
        trimListener = listener
    }

    fun setTrimRange(start: Long, end: Long, total: Long) {
        totalTime = total
        startTime = start
        endTime = end
        invalidate()
    }

    fun getStartTime(): Long = startTime

    fun getEndTime(): Long = endTime

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a total time above zero is set, which also avoids dividing by
        // zero.
        if (totalTime <= 0) return
        // Each edge is its time over the total times the width: on a 1000 px view with total
        // 60000, a window of 15000..30000 spans 250..500 px.
        canvas.drawRect(width * startTime / totalTime.toFloat(), 0f, width * endTime / totalTime.toFloat(), height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downStart = startTime
                trimListener?.onTrimStart()
            }
            MotionEvent.ACTION_MOVE -> if (width > 0) {
                val length = endTime - startTime
                // Converts the drag distance to ms as a fraction of the width: 100 px on a 1000 px
                // view over 60000 ms moves the window 6000 ms.
                val moved = ((event.x - downX) / width * totalTime).toLong()
                // The start is clamped so the window stays inside the music: with total 60000 and
                // length 15000, the start stays in 0..45000; a window longer than the music is
                // pinned at 0.
                startTime = (downStart + moved).coerceIn(0L, (totalTime - length).coerceAtLeast(0L))
                endTime = startTime + length
                invalidate()
                trimListener?.onTrimChanged(startTime, endTime)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> trimListener?.onTrimEnd(startTime, endTime)
        }
        return true
    }
}
