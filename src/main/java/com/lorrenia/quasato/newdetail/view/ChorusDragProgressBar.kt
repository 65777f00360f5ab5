/*
 * A thin horizontal seek bar that draws a rounded track with a filled part sized by
 * progress/maxProgress, and lets the user change progress by dragging sideways. Touch handling
 * decides when a drag starts. It turns finger movement into progress measured from the value at
 * touch-down and reports it through OnProgressDragListener, while onDraw reads the same progress
 * and the handling flag. Bar geometry is cached in barTop/barBottom, and setStatus clears that
 * cache so the next draw rebuilds a thicker bar while dragging and a thinner one otherwise. RTL
 * layouts mirror both the drawing and the drag direction.
 */
package com.lorrenia.quasato.newdetail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class ChorusDragProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {

        private val DEFAULT_CORNER = 0

        private val normalPadding = ResourceUtils.dpToPx(4)

        private val handlingPadding = ResourceUtils.dpToPx(6)

        private val handleSize = Size(0, 0)

        private val TRACK_COLOR = Color.parseColor("#269197A3")

        private val PROGRESS_COLOR = Color.parseColor("#809197A3")

    }
    var touched = false
    // touch input is ignored while state is 1
    var state = 0
    /**
     * Always kept within 0..maxProgress by updateProgress.
     */
    private var progress: Long = 50L
    var maxProgress: Long = 10000L

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = TRACK_COLOR
        style = Paint.Style.FILL
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = PROGRESS_COLOR
        style = Paint.Style.FILL
    }

    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * A barTop of 0 means "not computed yet": onDraw fills in both values, and setStatus resets
     * barTop to force a recompute.
     */
    private var barTop: Float = 0f
    private var barBottom = 0f

    private val touchSlop = ResourceUtils.dpToPx(10)

    /**
     * Progress captured at ACTION_DOWN; each move is applied as an offset from this value rather
     * than added to the last one, so rounding from toLong does not build up.
     */
    private var dragStartProgress: Long = 0L

    /**
     * True only while a horizontal drag is in progress; it switches the bar thickness and makes
     * setProgress a no-op.
     */
    var handling: Boolean = false

    private val isRtl: Boolean
        get() {
            return layoutDirection == LAYOUT_DIRECTION_RTL
        }

    interface OnProgressDragListener {
        fun onDrag(view: View, progress: Float)

        fun onProgress(view: View, progress: Long)
    }

    var onProgressDragListener: OnProgressDragListener? = null

    private fun updateProgress(progress: Long) {
        this.progress = if (progress < 0) 0L else if (progress > maxProgress) maxProgress else progress
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: a height of 40px with a 12px bar gives barTop 14 and barBottom 26, which
        // centers the bar vertically.
        if (barTop == 0f) {
            if (handling) {
                barTop = 1f * (height - handlingPadding) / 2
                barBottom = barTop + handlingPadding
            } else {
                barTop = 1f * (height - normalPadding) / 2
                barBottom = barTop + normalPadding
            }
        }
        val radius = height - barTop - DEFAULT_CORNER * 2
        canvas.drawRoundRect(0f, barTop, width.toFloat(), barBottom, radius, radius, trackPaint)

        val handleWidth = if (handling) handleSize.width else 0
        // Example: width 300, progress 2500 and maxProgress 10000 fill 75px; in RTL the fill spans
        // 225 to 300 instead of 0 to 75.
        val progressWitdh = ((width - handleWidth) * progress).toFloat() / maxProgress
        val progressLeft = if (isRtl) width - (handleWidth + progressWitdh) else 0f
        val progressRight = if (isRtl) width.toFloat() else progressWitdh + handleWidth
        canvas.drawRoundRect(progressLeft, barTop, progressRight, barBottom, radius, radius, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false refuses the ACTION_DOWN, so the rest of that gesture is not delivered to
        // this view.
        if (state == 1) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touched = true
                touchDownX = event.x
                touchDownY = event.y
                handling = false
                dragStartProgress = progress
                // Re-applying the current state only clears the cached bar geometry and redraws;
                // the state value stays the same.
                setStatus(state)
                // 阻止父容器获取触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!handling) {
                    val touchX = Math.abs(event.x - touchDownX)
                    val touchY = Math.abs(event.y - touchDownY)
                    // A drag starts only once horizontal travel passes touchSlop and is larger
                    // than vertical travel, so mostly vertical moves never become drags.
                    if (touchX > touchSlop && touchY < touchX) {
                        handling = true
                        setStatus(state)
                    }
                }
                if (handling) {
                    val deltaX = (event.x - touchDownX).let {
                        if (isRtl) -1 * it else it
                    }
                    // Example: width 400, a finger 100px to the right of its start and a starting
                    // progress of 2000 with maxProgress 10000 give 2000 + 2500 = 4500.
                    var newProgress = dragStartProgress + maxProgress * (deltaX / (width - handleSize.width))
                    newProgress = newProgress.coerceAtLeast(0.0f).coerceAtMost(maxProgress.toFloat())
                    updateProgress(newProgress.toLong())
                    onProgressDragListener?.onDrag(this, newProgress)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (handling) {
                    // onProgress fires only when a drag actually happened; a plain tap reports
                    // nothing.
                    onProgressDragListener?.onProgress(this, progress)
                }
                handling = false
                touched = false
                setStatus(state)
            }
        }
        return true
    }

    fun setProgress(progress: Long) {
        // Ignored during a drag so that outside updates do not override the finger position.
        if (handling) return
        updateProgress(progress)
    }

    fun setStatus(status: Int) {
        barTop = 0f
        this.state = status
        invalidate()
    }

}
