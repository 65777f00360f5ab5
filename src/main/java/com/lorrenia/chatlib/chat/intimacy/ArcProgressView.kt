/*
 * Draws a 240-degree arc gauge: a translucent background track, with a gradient stroke on top
 * whose sweep grows with a progress fraction from 0 to 1. The fraction changes either at once
 * through setProgress or through a cancellable ValueAnimator, and each change asks for a redraw.
 * playFullProgress animates to full, waits in a coroutine, then resets on the main thread before
 * running the caller's callback.
 */
package com.lorrenia.chatlib.chat.intimacy

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.lorrenia.quasato.core.toolkit.AppCoroutineScopes
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

class ArcProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Fraction of the arc to fill, clamped to 0..1 by both setters; onDraw multiplies it by the
     * 240-degree sweep.
     */
    private var progress = 0f
    private val arcBounds = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#33FFFFFF")
        style = Paint.Style.STROKE
        strokeWidth = ResourceUtils.density() * 4f
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ResourceUtils.density() * 4f
        strokeCap = Paint.Cap.ROUND
    }

    private var gradientColors: IntArray = intArrayOf(
        Color.parseColor("#FF723A"),
        Color.parseColor("#FF3D63")
    )
    /**
     * Kept so a new animation, or detaching from the window, can cancel the one still running.
     */
    private var animator: ValueAnimator? = null

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shorter side sets the diameter; a zero size, as before layout, skips drawing.
        val size = min(width.toFloat(), height.toFloat())
        if (size <= 0) return

        val radius = size / 2f
        // Moves the centre down by a third of the radius; in a 300x300 view the radius is 150, the
        // centre y is 200, and the arc's lowest ends sit at 200 + 150 * sin 30 = 275, inside the
        // view.
        val offSetY = 1f / 3f * radius

        // 绘制区域
        val w = width.toFloat()
        val h = height.toFloat()
        val cx = w / 2f
        val cy = h / 2f + offSetY
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // Angles run clockwise from three o'clock, so 150 plus 240 ends at 30 degrees and leaves a
        // 120-degree gap centred at the bottom.
        val startAngle = 150f
        val sweepAngle = 240f

        // 画背景小弧
        canvas.drawArc(arcBounds,
            startAngle,
            sweepAngle,
            false,
            backgroundPaint
        )
        // 绘制渐变进度
        val shader = SweepGradient(
            arcBounds.centerX(),
            arcBounds.centerY(),
            gradientColors,
            floatArrayOf(0f,1f)
        )
        // The sweep gradient's ramp begins at 0 degrees; rotating it by startAngle lines the first
        // colour up with the arc's start.
        val matrix = Matrix()
        matrix.postRotate(startAngle, arcBounds.centerX(), arcBounds.centerY())
        shader.setLocalMatrix(matrix)

        progressPaint.shader = shader

        // Progress 0.5 fills 120 degrees.
        val sweep = sweepAngle * progress
        canvas.drawArc(arcBounds, startAngle, sweep, false, progressPaint)
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    fun animateProgress(targetProgress: Float, duration: Long = 300L) {
        // The animation starts from the current progress, so an interrupted run carries on from
        // where it stopped.
        val target = targetProgress.coerceIn(0f, 1f)
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * 进度条 100% 走完
     */
    fun playFullProgress(pre: () -> Unit, block: () -> Unit) {
        val dura = 300L
        // The animation only starts here, so pre runs right away rather than after the arc fills.
        animateProgress(1f, dura)
        pre.invoke()
        AppCoroutineScopes.Companion.scope().launch {
            //使进度条走完
            delay(dura + 50)
            withContext(Dispatchers.Main) {
                // Runs on the main thread because setProgress invalidates the view.
                setProgress(0f)
                block.invoke()
            }
        }
    }

    fun setProgressGradient(colors: IntArray) {
        // onDraw builds a new shader from this array on each draw, so the colours show on the next
        // frame.
        gradientColors = colors
        invalidate()
    }

    fun setBackgroundArcColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

}
