package com.lorrenia.ktvlib.magicstage.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * The result page's level bar: a bar of six segments (the levels C to SSS), filled to its progress (0 to 1) in a
 * gradient. No file of the first commit holds it: written from the result page's calls.
 */
class MagicStageLevelProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2f }
    private var colors = intArrayOf(0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt())
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun setGradientColors(colors: IntArray) {
        if (colors.size >= 2) this.colors = colors
        invalidate()
    }

    fun setSegmentLineColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setProgress(progress: Float) {
        animator?.cancel()
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** Fills the bar from empty to [target], then runs [onEnd]. */
    fun animateProgress(target: Float, onEnd: () -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, target.coerceIn(0f, 1f)).apply {
            duration = 600
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val fill = width * progress
        fillPaint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, fill, height.toFloat(), fillPaint)
        for (i in 1 until SEGMENTS) {
            val x = width * i / SEGMENTS.toFloat()
            canvas.drawLine(x, 0f, x, height.toFloat(), linePaint)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SEGMENTS = 6
    }
}
