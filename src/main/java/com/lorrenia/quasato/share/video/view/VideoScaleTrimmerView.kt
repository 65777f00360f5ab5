/*
 * setRange sets the recording's length and the minimum span, then the span itself. Every change of
 * the span goes through select, which clamps it to 0..duration with the end not before the start,
 * redraws and notifies the listener. ACTION_DOWN picks a drag mode by the finger's distance to the
 * edges. ACTION_MOVE turns the finger's x step into ms and applies it to the start, the end or the
 * whole span. ACTION_UP and ACTION_CANCEL end the drag and report the span once more. Nothing is
 * drawn and touches are refused while duration is 0 or less.
 */
package com.lorrenia.quasato.share.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The video cut page's trimmer: a bar over the recording's length with the selected span
 * ([selectStart]..[selectEnd], ms) and the play position. Dragging near an edge moves that edge,
 * elsewhere the whole span; the span never gets shorter than its minimum.
 */
class VideoScaleTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface SelectChangedListener {
        fun onSelectChanged(start: Long, end: Long)
    }

    /**
     * Read from outside, written only by select.
     */
    var selectStart = 0L
        private set
    var selectEnd = 0L
        private set
    private var duration = 0L
    private var minDuration = 0L
    private var progress = 0L
    /**
     * True from a down until an up or cancel.
     */
    private var dragging = false
    /**
     * 0 moves the whole span, 1 the start, 2 the end.
     */
    private var dragMode = 0
    private var lastX = 0F
    private var listener: SelectChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnSelectChangedListener(listener: SelectChangedListener?) {
        this.listener = listener
    }

    /** The recording's [duration], the span selected and the shortest span allowed, all in ms. */
    fun setRange(duration: Long, start: Long, end: Long, minDuration: Long) {
        this.duration = duration
        this.minDuration = minDuration
        // select clamps the span to the new duration and notifies the listener, during setup too.
        select(start, end)
    }

    fun setProgress(progress: Long) {
        this.progress = progress
        invalidate()
    }

    fun isDragging(): Boolean = dragging

    /** Sets the span to [length] ms from its start (moved back when it would pass the end); past the length, the whole recording. */
    fun zoomSelection(length: Int) {
        // For example, a length of 60000 with duration 60000 selects the whole recording.
        if (length.toLong() >= duration) {
            select(0, duration)
            return
        }
        // Duration 60000, start 50000, length 15000: start becomes 45000 and the span is
        // 45000..60000.
        val start = selectStart.coerceAtMost(duration - length)
        select(start, start + length)
    }

    private fun select(start: Long, end: Long) {
        val s = start.coerceIn(0, duration)
        val e = end.coerceIn(s, duration)
        selectStart = s
        selectEnd = e
        invalidate()
        listener?.onSelectChanged(s, e)
    }

    /**
     * The x share of the width times duration. An x beyond the view maps beyond the range, which
     * select clamps.
     */
    private fun timeAt(x: Float): Long = if (width == 0) 0 else (x / width * duration).toLong()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false takes no part of the gesture.
        if (duration <= 0 || width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The grab zone is 1/20 of the width on each side of an edge, for example 50 px at
                // width 1000. The start is tested first, so it wins when both zones cover the
                // touch.
                val edge = width / 20F
                val startX = selectStart.toFloat() / duration * width
                val endX = selectEnd.toFloat() / duration * width
                dragMode = when {
                    Math.abs(event.x - startX) <= edge -> 1
                    Math.abs(event.x - endX) <= edge -> 2
                    else -> 0
                }
                lastX = event.x
                dragging = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move uses only the step since the last event, so a step lost to a clamp
                // isn't made up later.
                val delta = timeAt(event.x) - timeAt(lastX)
                lastX = event.x
                when (dragMode) {
                    // The start stays at least minDuration before the end: with end 20000 and
                    // minimum 5000 it can't pass 15000. select keeps it at 0 or above.
                    1 -> select((selectStart + delta).coerceAtMost(selectEnd - minDuration), selectEnd)
                    2 -> select(selectStart, (selectEnd + delta).coerceAtLeast(selectStart + minDuration))
                    else -> {
                        // The shift is clamped so that neither end passes 0 or duration and the
                        // length is kept: with start 2000, a step of -5000 moves the span by
                        // -2000.
                        val d = delta.coerceIn(-selectStart, duration - selectEnd)
                        select(selectStart + d, selectEnd + d)
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Reports the final span again on release.
                select(selectStart, selectEnd)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (duration <= 0) return
        val w = width.toFloat()
        paint.color = Color.DKGRAY
        canvas.drawRect(0F, 0F, w, height.toFloat(), paint)
        paint.color = Color.WHITE
        // Width 1000, duration 60000, span 15000..30000 gives x 250..500.
        canvas.drawRect(selectStart * w / duration, 0F, selectEnd * w / duration, height.toFloat(), paint)
        paint.color = Color.RED
        val x = progress * w / duration
        // A 2 px red line centred on the play position.
        canvas.drawRect(x - 1, 0F, x + 1, height.toFloat(), paint)
    }
}
