/*
 * Draws a horizontal seek bar as three rounded rectangles (track, filled progress and a thumb at
 * the fill's leading edge) and lets the user drag it sideways to change progress. onTouchEvent
 * turns a mostly horizontal move past the slop into a drag, maps the finger's offset to a progress
 * value, reports it to onProgressDragListener and redraws. onDraw reads the same progress and
 * isDragging flag, and uses the thicker geometry while a drag is active. state gates both paths: 1
 * blocks touch and drawing, and 3 draws only during a drag. In right-to-left layouts the fill
 * grows from the right edge.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import kotlin.math.abs

class CommunityPlayVideoProgressBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = BACKGROUND_COLOR }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = PROGRESS_COLOR }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = THUMB_COLOR }

    /**
     * Vertical bounds and corner radii of the track and thumb, recomputed on every onDraw from the
     * current height and drag state.
     */
    private var trackTop = 0f
    private var trackBottom = 0f
    private var thumbTop = 0f
    private var thumbBottom = 0f
    private var thumbRadius = 0f
    private var cornerRadius = 0f

    private var touchDown = false

    /**
     * Progress captured at ACTION_DOWN; each drag move is applied as an offset from this value,
     * not from the finger's absolute position.
     */
    private var dragStartProgress = 0
    /**
     * Set only once a move passes the horizontal slop test; while true, setProgress is ignored and
     * the larger dragging sizes are drawn.
     */
    private var isDragging = false

    /**
     * 当前流程状态
     */
    var state: Int = 0
        private set

    /**
     * 进度上限
     */
    var maxProgress = 10000
        /**
         * Progress is kept within 0..maxProgress; with the default 10000, a progress of 5000 draws
         * the fill halfway across the usable width.
         */
        private set

    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Horizontal distance the finger must move from the down point before a drag begins.
     */
    private val touchSlop = ResourceUtils.dp(10)

    /**
     * 进度
     */
    private var progress: Int = 50


    /**
     * Clamps to 0..maxProgress, so -5 becomes 0 and 12000 becomes 10000 with the default maximum,
     * then requests a redraw.
     */
    private fun setProgressInternal(newProgress: Int) {
        when {
            newProgress < 0 -> progress = 0
            newProgress > maxProgress -> progress = maxProgress
            else -> progress = newProgress
        }
        invalidate()
    }

    /**
     * Public setter for outside updates; it does nothing during a drag, so such updates cannot
     * move the bar under the finger.
     */
    fun setProgress(progress: Int) {
        if (isDragging) {
            return
        }
        setProgressInternal(progress)
    }

    private fun isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // state 1 hides the bar, state 3 shows it only while dragging
        if (state == 1 || (state == 3 && !isDragging)) {
            return
        }

        // Dragging uses a 7dp track with a 10dp-tall thumb, otherwise a 4dp track with an 8dp
        // thumb, each centred in the view height; the normal thumb is lifted 2 px more.
        if (isDragging) {
            cornerRadius = (DRAGGING_BAR_HEIGHT / 2).toFloat()
            trackTop = ((height - DRAGGING_BAR_HEIGHT) / 2).toFloat()
            trackBottom = trackTop + DRAGGING_BAR_HEIGHT

            thumbRadius = ResourceUtils.dp(3).toFloat()
            thumbTop = ((height - DRAGGING_THUMB_SIZE.height) / 2).toFloat()
            thumbBottom = trackTop + DRAGGING_THUMB_SIZE.height
        } else {
            cornerRadius = (NORMAL_BAR_HEIGHT / 2).toFloat()
            trackTop = ((height - NORMAL_BAR_HEIGHT) / 2).toFloat()
            trackBottom = trackTop + NORMAL_BAR_HEIGHT

            thumbRadius = ResourceUtils.dp(3).toFloat()
            thumbTop = ((height - NORMAL_THUMB_SIZE.height) / 2).toFloat() - 2
            thumbBottom = trackTop + NORMAL_THUMB_SIZE.height
        }

        canvas.drawRoundRect(0f, trackTop, width.toFloat(), trackBottom, cornerRadius, cornerRadius, backgroundPaint)

        val thumbWidth: Int = if (isDragging) DRAGGING_THUMB_SIZE.width else NORMAL_THUMB_SIZE.width
        // The fill length leaves out one thumb width so the thumb stays inside the view at full
        // progress: a 1000 px view with an 18 px thumb at 5000 of 10000 gives 491, and the fill
        // ends at 509.
        val progressWidth = (width - (thumbWidth)) * progress / maxProgress.toFloat()
        // In RTL the fill is anchored to the right edge and extends leftward by the same length.
        val progressStart = if (isRtl()) width - (progressWidth + thumbWidth) else 0f
        val progressEnd = if (isRtl()) width.toFloat() else progressWidth + thumbWidth
        /**
         * 绘制进度
         */
        canvas.drawRoundRect(progressStart, trackTop, progressEnd, trackBottom, cornerRadius, cornerRadius, progressPaint)

        /**
         * 绘制进度按钮
         */
        val thumbStart = if (isRtl()) width - (progressWidth + thumbWidth) else progressWidth
        // The thumb covers the last thumbWidth of the fill, at the end farthest from its anchored
        // edge.
        val thumbEnd = if (isRtl()) width.toFloat() - progressWidth else progressWidth + thumbWidth
        canvas.drawRoundRect(thumbStart, thumbTop, thumbEnd, thumbBottom, thumbRadius, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture unconsumed, so state 1 makes the bar ignore touches
        // entirely.
        if (this.state == 1) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDown = true
                touchDownX = event.x
                touchDownY = event.y
                isDragging = false
                dragStartProgress = progress
                setStatus(state)
                // Stops ancestors such as a scrolling list from taking over the gesture once it
                // starts on the bar.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    val xDelta = abs(event.x - touchDownX)
                    val yDelta = abs(event.y - touchDownY)
                    // A drag begins only when horizontal travel exceeds touchSlop and is larger
                    // than vertical travel, so mostly vertical swipes never change progress.
                    if (xDelta > touchSlop && yDelta < xDelta) {
                        isDragging = true
                        setStatus(state)
                    }
                }
                if (isDragging) {
                    // RTL negates the offset, so moving the finger left increases progress.
                    val xDelta = if (isRtl()) (event.x - touchDownX) * -1 else event.x - touchDownX
                    // The offset is scaled against the width minus a thumb: on a 1000 px bar with
                    // an 18 px thumb, moving 491 px adds half of maxProgress to dragStartProgress,
                    // and the result is clamped to 0..maxProgress.
                    val fraction = xDelta / (width - DRAGGING_THUMB_SIZE.width)
                    val progress = (dragStartProgress + maxProgress * fraction).coerceAtLeast(0f)
                            .coerceAtMost(maxProgress.toFloat())

                    setProgressInternal(progress.toInt())
                    // The listener gets the clamped float before it is truncated to an integer.
                    onProgressDragListener?.onDragMove(progress)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // Only a real drag reports a stop, using the stored integer progress; a plain
                    // tap reports nothing.
                    onProgressDragListener?.onDragStop(progress.toFloat())
                }
                isDragging = false
                touchDown = false
                // Redraws with the thin, non-dragging geometry now that isDragging is false.
                setStatus(state)
            }
        }
        return true
    }

    /**
     * 更新当前状态和颜色
     */
    fun setStatus(status: Int) {
        trackTop = 0f
        this.state = status
        backgroundPaint.color = BACKGROUND_COLOR
        progressPaint.color = PROGRESS_COLOR
        thumbPaint.color = THUMB_COLOR
        invalidate()
    }

    var onProgressDragListener: OnProgressDragListener? = null

    interface OnProgressDragListener {

        fun onDragStop(progress: Float)

        fun onDragMove(progress: Float)
    }

    companion object {
        private val NORMAL_BAR_HEIGHT = ResourceUtils.dp(4)
        private val DRAGGING_BAR_HEIGHT = ResourceUtils.dp(7)
        private val NORMAL_THUMB_SIZE = Size(ResourceUtils.dp(6), ResourceUtils.dp(8))
        private val DRAGGING_THUMB_SIZE = Size(ResourceUtils.dp(6), ResourceUtils.dp(10))

        private val BACKGROUND_COLOR = ResourceUtils.color(R.color.Q)
        private val PROGRESS_COLOR = ResourceUtils.color(R.color.T)
        private val THUMB_COLOR = ResourceUtils.color(R.color.T)
    }
}
