/*
 * Draws a pill-shaped progress bar: a full-size rounded background, then a rounded progress shape
 * clipped to the same outline. The progress shape is a full-width rectangle slid in from the left,
 * so only its right part shows and it keeps a rounded leading edge. Under RTL the whole view is
 * mirrored by a Y rotation, and the drawing code does not change. setProgress accepts only values
 * within 0..max and redraws on the next animation frame.
 */
package com.lorrenia.baserecord.view.progressview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import uiutils.dpToPx

/**
 * 圆角进度条
 */
@Suppress("AppCompatCustomView", "UNUSED", "MemberVisibilityCanBePrivate")
class SMCornerProgressView constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var max = 100
    var progress = 0
        private set
    private val clipRect = RectF()
    private val clipPath = Path()
    private val progressRect = RectF()
    /**
     * All eight corner radii are 22dp, matching the radius passed to drawRoundRect.
     */
    private val cornerRadii = floatArrayOf(
            context.dpToPx(22f), context.dpToPx(22f), context.dpToPx(22f), context.dpToPx(22f),
            context.dpToPx(22f), context.dpToPx(22f), context.dpToPx(22f), context.dpToPx(22f))

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.N1)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.A1)
    }

    init {
        if (ResourceUtils.isRtl()) {
            // Flipping around the vertical axis makes the fill grow from the right.
            rotationY = 180f
        }
    }

    private fun drawBackground(canvas: Canvas) {
        clipRect.left = 0f
        clipRect.right = width.toFloat()
        clipRect.top = 0f
        clipRect.bottom = height.toFloat()
        canvas.drawRoundRect(clipRect, context.dpToPx(22f), context.dpToPx(22f), backgroundPaint)
        clipPath.reset()
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW)
        // Confines the progress shape drawn next to the background's rounded outline.
        canvas.clipPath(clipPath)
    }

    private fun drawProgress(canvas: Canvas) {
        val progressWidth = width.toFloat() * progress / max
        // With width 200, progress 30 and max 100, progressWidth is 60 and the rect spans
        // -140..60, so a 60px strip with a rounded right end shows.
        progressRect.left = -width.toFloat() + progressWidth
        progressRect.right = 0f + progressWidth
        progressRect.top = 0f
        progressRect.bottom = height.toFloat()
        canvas.drawRoundRect(progressRect, context.dpToPx(22f), context.dpToPx(22f), progressPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Restoring in finally keeps the clip from leaking into later drawing on this canvas.
        val saveCount = canvas.save()
        try {
            drawBackground(canvas)
            drawProgress(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置进度的最大值
     */
    fun setMax(max: Int) {
        // Only stores the value; the next draw uses it.
        this.max = max
    }

    /**
     * 设置进度值, 该值必须在[0 - max]的范围内
     */
    fun setProgress(progress: Int) {
        // Out-of-range values and repeats of the current value are dropped without a redraw.
        if (progress < 0 || progress > max || this.progress == progress) return
        this.progress = progress
        postInvalidateOnAnimation()
    }
}
