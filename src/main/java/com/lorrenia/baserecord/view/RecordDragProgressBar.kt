/*
 * Draws a thin horizontal bar whose filled share shows progress out of maxProgress, and lets the
 * user drag it sideways to change that value. A touch becomes a drag only after a mostly
 * horizontal move past the slop. From then on, the finger's offset from the down point is added to
 * the value held at touch-down. While dragging, onDragging reports each clamped value and
 * setProgress is ignored; on release, onProgress reports the final value.
 */
package com.lorrenia.baserecord.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.annotation.UiThread
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import kotlin.math.abs

@SuppressLint("AppCompatCustomView")
class RecordDragProgressBar @JvmOverloads constructor(context: Context, att: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, att, defStyleAttr) {
    companion object {
        private val IDLE_HEIGHT = ResourceUtils.dp2px(2)
        private val ACTIVE_HEIGHT = ResourceUtils.dp2px(6)
        private val HANDLE_SIZE = Size(0, 0)
        private val TRACK_COLOR = Color.parseColor("#33000000")
        private val PROGRESS_COLOR = Color.parseColor("#80ffffff")
        private const val ZERO_OFFSET = 0
    }

    private fun isRtl() = layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Only the value 1 has a meaning here: it makes onTouchEvent refuse every touch.
     */
    var state: Int = 0
        private set
    /**
     * updateProgress keeps this within 0..maxProgress; it starts at 50.
     */
    private var progress: Long = 50L
    var maxProgress: Long = 10000L
    /**
     * True from ACTION_DOWN until the gesture ends or is cancelled.
     */
    var touched: Boolean = false
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = TRACK_COLOR
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = PROGRESS_COLOR
        style = Paint.Style.FILL
    }

    private val progressPath = Path()
    private var barTop = 0f
    private var barBottom = 0f
    private var touchStartX = 0f
    private var touchStartY = 0f
    private val touchSlop: Int = ResourceUtils.dp2px(10)

    private var dragStartProgress = 0L

    /**
     * Set once a touch passes the slop test; it makes the bar taller and blocks setProgress.
     */
    var handling = false
    var onProgressDragListener: ProgressDragListener? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // no op
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val l = 0f
        val r = width.toFloat()
        // Picks the bottom edge from the drag state: 6dp while dragging, 2dp otherwise, measured
        // from barTop.
        if (barTop == 0f) {
            barBottom = if (handling) {
                ACTIVE_HEIGHT.toFloat()
            } else {
                IDLE_HEIGHT.toFloat()
            }
        }
        // Used only for the fill's top-right and bottom-right corners; the left corners stay
        // square.
        val radius = height.toFloat() - barTop - ZERO_OFFSET * 2
        canvas.drawRect(l, barTop, r, barBottom, trackPaint)

        val handleWidth = if (handling) HANDLE_SIZE.width else 0
        // Scales the width by progress/maxProgress: width 300, progress 2500 and maxProgress 10000
        // give 75px.
        val progressWidth = (width - handleWidth) * progress / maxProgress.toFloat()
        progressPath.reset()
        // Under RTL the fill is anchored to the right edge instead of the left.
        progressPath.addRoundRect(
                if (isRtl()) width - progressWidth - handleWidth else 0f,
                barTop,
                if (isRtl()) width.toFloat() else progressWidth + handleWidth,
                barBottom,
                floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f),
                Path.Direction.CW
        )
        canvas.drawPath(progressPath, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false keeps the view out of the gesture entirely.
        if (state == 1) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touched = true
                touchStartX = event.x
                touchStartY = event.y
                handling = false
                // Later moves are applied as offsets from this value, so they do not accumulate.
                dragStartProgress = progress
                setStatus(state)
                // Stops the parent from taking over the gesture while the view decides whether
                // this is a drag.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!handling) {
                    val xDelta = abs(event.x - touchStartX)
                    val yDelta = abs(event.y - touchStartY)
                    // Only a move longer than 10dp with more horizontal than vertical travel
                    // starts a drag; other moves return true and change nothing.
                    if (xDelta > touchSlop && yDelta < xDelta) {
                        handling = true
                        setStatus(state)
                    }
                }

                if (!handling) return true
                val x = event.x - touchStartX
                // Width 400, maxProgress 10000, start 2000 and a 100px move right give 2000 +
                // 10000 * 0.25 = 4500; under RTL the sign flips, so a rightward move lowers the
                // value.
                val newProgress = dragStartProgress + maxProgress * ((if (isRtl()) -1 * x else x) / (width - HANDLE_SIZE.width))
                val adjustedValue = newProgress.coerceAtLeast(0f).coerceAtMost(maxProgress.toFloat()).toLong()
                updateProgress(adjustedValue)
                onProgressDragListener?.onDragging(adjustedValue) ?: return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Only a gesture that became a drag reports a final value; a tap just clears the
                // flags.
                if (handling) {
                    onProgressDragListener?.onProgress(progress)
                }
                handling = false
                this.touched = false
                setStatus(state)
            }
        }
        return true
    }

    @UiThread
    fun setProgress(progress: Long) {
        // Ignored mid-drag, so outside updates do not overwrite the value under the finger.
        if (handling) return
        updateProgress(progress)
    }

    private fun updateProgress(progress: Long) {
        this.progress = progress.coerceAtLeast(0).coerceAtMost(maxProgress)
        invalidate()
    }

    fun setStatus(status: Int) {
        // Clearing barTop makes onDraw recompute barBottom from the current drag state.
        barTop = 0f
        state = status
        invalidate()
    }

    interface ProgressDragListener {
        fun onProgress(progress: Long)
        fun onDragging(progress: Long)
    }
}
