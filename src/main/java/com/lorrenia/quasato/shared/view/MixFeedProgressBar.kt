/*
 * Draws a horizontal progress bar along the bottom of the view that the user can drag to seek; the
 * bar grows and changes color while pressed or dragged. The integer state chooses the look: 0 is
 * normal, 1 draws nothing and ignores touches, 2 adds a small thumb, and 3 draws only while
 * dragging. isHandling overrides all of these with the tallest bar and the larger thumb. A mostly
 * horizontal move past touchSlop becomes a drag, which maps finger travel onto progress relative
 * to the starting value and reports it to onProgressDragListener. setStatus repaints the colors
 * and resets barTop so onDraw recomputes the bar height.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import kotlin.math.abs

class MixFeedProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    companion object {
        /**
         * Bar heights for each look; onDraw picks one and anchors it to the bottom edge.
         */
        private val normalBarHeight = ResourceUtils.dp2px(4)
        private val draggingBarHeight = ResourceUtils.dp2px(9)
        private val pressedBarHeight = ResourceUtils.dp2px(6)
        /**
         * Vertical gap that keeps the background and progress bars inside the thumb's full height.
         */
        private val inset: Float = ResourceUtils.dp2px(1).toFloat()

        /**
         * Thumb sizes as width by height. Only the widths are read, since the thumb spans from
         * barTop to the bottom.
         */
        private val normalThumbSize = Size(ResourceUtils.dp2px(4), ResourceUtils.dp2px(6))
        private val draggingThumbSize = Size(ResourceUtils.dp2px(6), ResourceUtils.dp2px(9))

        private val normalCornerRadius = ResourceUtils.dp2px(2).toFloat()
        private val draggingCornerRadius = ResourceUtils.dp2px(3).toFloat()

        private val defaultBackgroundColor = ResourceUtils.getColor(R.color.g)
        private val defaultProgressColor = ResourceUtils.getColor(R.color.j)

        private val pressedBackgroundColor = ResourceUtils.getColor(R.color.h)
        private val pressedProgressColor = ResourceUtils.getColor(R.color.k)
        private val pressedThumbColor = ResourceUtils.getColor(R.color.m)

        private val draggingBackgroundColor = ResourceUtils.getColor(R.color.f)
        private val draggingProgressColor = ResourceUtils.getColor(R.color.i)
        private val draggingThumbColor = ResourceUtils.getColor(R.color.l)
    }

    /**
     * Progress is an integer in 0..maxProgress, so each unit is 1/10000 of the track.
     */
    var maxProgress: Int = 10000
        private set

    /**
     *  0：正常 ;
     *  1：不可用;
     **/
    var state: Int = 0
        private set

    /**
     * Kept within 0..maxProgress by setClampedProgress.
     */
    private var progress: Int = 50

    var isTouched: Boolean = false
    var isHandling: Boolean = false
    var onProgressDragListener: OnProgressDragListener? = null

    /**
     * Top of the drawn area, cached from the current bar height; 0 means it is recomputed on the
     * next draw.
     */
    private var barTop: Float = 0f
    private val touchSlop: Int = ResourceUtils.dp2px(10)
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * progress at ACTION_DOWN. Drags are measured from this value, not from the latest one.
     */
    private var startProgress: Int = 0

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply {
                color = defaultBackgroundColor
            }

    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply {
                color = defaultProgressColor
            }

    private val thumbPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = pressedThumbColor
    }

    private fun isRtl(): Boolean {
        return layoutDirection == LAYOUT_DIRECTION_RTL
    }

    private fun setClampedProgress(value: Int) {
        progress = when {
            value < 0 -> 0
            value > maxProgress -> maxProgress
            else -> value
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // State 1 draws nothing; state 3 draws only during a drag.
        if (state == 1) return
        if (state == 3 && !isHandling) return

        val actualBarHeight = if (isHandling) {
            draggingBarHeight
        } else when (state) {
            0 -> normalBarHeight
            2 -> pressedBarHeight
            else -> 0
        }

        // barTop = height minus bar height, so the bar sits on the bottom edge. When the height is
        // 0 (states other than 0 and 2 while not dragging), barTop is height and nothing shows.
        if (barTop == 0f) {
            barTop = height - actualBarHeight.toFloat()
        }

        // The corner radius is set to the drawn thickness, which is the bar height minus both
        // insets.
        val cornerRadius = height - barTop - inset * 2

        canvas.drawRoundRect(
                0f,
                barTop + inset,
                width.toFloat(),
                height.toFloat() - inset,
                cornerRadius,
                cornerRadius,
                backgroundPaint
        )

        val actualThumbWidth = if (isHandling) {
            draggingThumbSize.width
        } else if (state == 2) {
            normalThumbSize.width
        } else {
            0
        }

        // The thumb width is taken off the usable width so the thumb stays inside the view.
        // Example: width 1000, thumb 20, progress 2500 of 10000 gives 980 × 2500 / 10000 = 245 px.
        val progressWidth = ((width - actualThumbWidth) * progress).toFloat() / maxProgress

        // The filled part extends under the thumb. In RTL it is mirrored to grow from the right
        // edge.
        canvas.drawRoundRect(
                if (isRtl()) width - (progressWidth + actualThumbWidth) else 0f,
                barTop + inset,
                if (isRtl()) width.toFloat() else progressWidth + actualThumbWidth,
                height.toFloat() - inset,
                cornerRadius,
                cornerRadius,
                progressPaint
        )

        if (isHandling) {
            // The thumb starts right after the filled width and spans the full height, above the
            // inset bars.
            canvas.drawRoundRect(
                    if (isRtl()) width - (progressWidth + draggingThumbSize.width) else progressWidth,
                    barTop,
                    if (isRtl()) width - progressWidth else progressWidth + draggingThumbSize.width,
                    height.toFloat(),
                    draggingCornerRadius,
                    draggingCornerRadius,
                    thumbPaint
            )
        } else if (state == 2) {
            canvas.drawRoundRect(
                    if (isRtl()) width - (progressWidth + normalThumbSize.width) else progressWidth,
                    barTop,
                    if (isRtl()) width - progressWidth else progressWidth + normalThumbSize.width,
                    height.toFloat(),
                    normalCornerRadius,
                    normalCornerRadius,
                    thumbPaint
            )
        }
    }

    override fun onLayout(w: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false in state 1 lets the touch go elsewhere.
        if (state == 1) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouched = true
                downX = event.x
                downY = event.y
                isHandling = false
                startProgress = progress
                // Reapplies the current state to reset barTop and the colors.
                setStatus(state)
                // Stops the parent from intercepting, so a scrolling container doesn't take over
                // the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isHandling) {
                    val xDiff = abs(event.x - downX)
                    val yDiff = abs(event.y - downY)
                    // A drag starts once the horizontal move exceeds touchSlop and is larger than
                    // the vertical move. After that, every move updates progress.
                    if (xDiff > touchSlop && yDiff < xDiff) {
                        isHandling = true
                        setStatus(state)
                    }
                }
                if (isHandling) {
                    val distance = (event.x - downX).let { if (isRtl()) -1 * it else it }
                    // Travel is divided by the track width, so moving across the track spans the
                    // whole range. Example: track 980 px, start 2000, move +245 px gives 2000 +
                    // 10000 × 0.25 = 4500.
                    val coeff = distance / (width - draggingThumbSize.width)
                    val progress = (startProgress + maxProgress * coeff)
                            .coerceAtLeast(0f)
                            .coerceAtMost(maxProgress.toFloat())

                    setClampedProgress(progress.toInt())

                    // The listener receives the unrounded float, while the stored progress is
                    // truncated to an Int.
                    onProgressDragListener?.onDragProgress(progress)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isHandling) {
                    // Reports the stored integer progress, and only when a drag had started.
                    onProgressDragListener?.onDragStop(progress.toFloat())
                }
                isHandling = false
                isTouched = false
                setStatus(state)
            }
        }

        return true
    }

    fun setProgress(progress: Int) {
        // Outside updates are dropped during a drag so they don't fight the finger.
        if (isHandling) return

        setClampedProgress(progress)
    }

    fun setStatus(state: Int) {
        // Clearing barTop makes the next onDraw recompute it for the new bar height. isHandling
        // takes priority over state, and the default branch leaves thumbPaint unchanged.
        barTop = 0f
        this.state = state
        if (isHandling) {
            backgroundPaint.color = draggingBackgroundColor
            progressPaint.color = draggingProgressColor
            thumbPaint.color = draggingThumbColor
        } else {
            when (state) {
                2 -> {
                    backgroundPaint.color = pressedBackgroundColor
                    progressPaint.color = pressedProgressColor
                    thumbPaint.color = pressedThumbColor
                }
                else -> {
                    backgroundPaint.color = defaultBackgroundColor
                    progressPaint.color = defaultProgressColor
                }
            }
        }
        invalidate()
    }

    /**
     * onDragProgress fires on each move during a drag; onDragStop fires on up or cancel after a
     * drag.
     */
    interface OnProgressDragListener {
        fun onDragProgress(progress: Float)

        fun onDragStop(progress: Float)
    }

}
