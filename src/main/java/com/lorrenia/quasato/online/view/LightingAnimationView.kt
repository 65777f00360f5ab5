/*
 * Draws a light band that sweeps diagonally across the image. startLighting stores the colour,
 * duration and repeat count, then schedules restartSweep through postIfAttached. restartSweep
 * builds a path over the whole view and runs a ValueAnimator that moves the band's start x. Each
 * frame passes that x to updateGradient, which rebuilds a LinearGradient shader and requests a
 * redraw. onDraw clips to a rounded rectangle of cornerRadius and fills the path with that shader.
 * Detaching the view cancels the animator.
 */
package com.lorrenia.quasato.online.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import kotlin.math.abs

/**
 * 控件背景跑动法线
 */
class LightingAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
    }

    private val paint = Paint()
    private val path = Path()
    private val clippedPath = Path()
    private val bound = RectF()
    /**
     * 头尾为透明色
     */
    private var colors = intArrayOf(0x00FFFFFF, 0x5AFFFFFF, 0x00FFFFFF)
    /**
     * 渐变点
     */
    private var positions = floatArrayOf(0f, 0.5f, 1f)
    private var animator: ValueAnimator? = null
    private var gradient: LinearGradient? = null
    /**
     * Used as the gradient axis slope: y rises by 0.45 px for each px of x.
     */
    private var sweepRatio: Float = 0.45f
    private var durationMs = 1600L
    /**
     * -1 equals ValueAnimator.INFINITE, so the sweep loops until stopAnimation.
     */
    private var repeatCount: Int = -1
    /**
     * Reset to -1 by startLighting so that restartSweep recomputes it as a quarter of the view
     * width.
     */
    private var lightWidth = -1
    /**
     * These last* fields start at -1 so that the first frame always builds a gradient.
     */
    private var lastStart = -1f
    private var lastOffset = -1f
    private var lastSlope = -1f
    private var cornerRadius = 0

    private fun restartSweep() {
        path.apply {
            moveTo(0f, 0f)
            lineTo(width.toFloat(), 0f)
            lineTo(width.toFloat(), height.toFloat())
            lineTo(0f, height.toFloat())
            close()
        }
        val slope = sweepRatio
        // For a 400 px wide view, the band is 100 px wide.
        if (lightWidth < 0) {
            lightWidth = width / 4
        }
        val width = lightWidth.toFloat()
        val diagonal = width
        animator?.cancel()
        // The start x runs from -2·band to width + 2·band, reversed in RTL; for a 400 px view with
        // a 100 px band, that is -200 to 600 px, so the band enters and leaves fully outside the
        // view.
        animator = ValueAnimator.ofFloat(
            if (ResourceUtils.isRtl()) this@LightingAnimationView.width + 2 * diagonal else -2 * diagonal,
            if (ResourceUtils.isRtl()) -2 * diagonal else this@LightingAnimationView.width + 2 * diagonal
        ).apply {
            repeatCount = this@LightingAnimationView.repeatCount
            interpolator = LinearInterpolator()
            duration = durationMs
            addUpdateListener {
                updateGradient(it.animatedValue as Float, slope, width)
            }
            start()
        }
    }

    fun startLighting(lightColor: Int? = null, duration: Long = 1500L, repeatCount: Int = -1) {
        // Clearing lightWidth lets a new call adapt the band to the current width.
        lightWidth = -1
        lightColor?.let {
            colors = intArrayOf(0x00FFFFFF, it, 0x00FFFFFF)
        }
        this.durationMs = duration
        this.repeatCount = repeatCount
        // The sweep is deferred through postIfAttached instead of running inline, since
        // restartSweep reads width and height.
        postIfAttached {
            restartSweep()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clippedPath.reset()
        // bound is set to cover the whole view before the rounded clip is added.
        bound[0f, 0f, width.toFloat()] = height.toFloat()
        clippedPath.addRoundRect(bound, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(clippedPath)
        canvas.drawPath(path, paint)
    }

    private fun updateGradient(start: Float, slope: Float, diagonal: Float) {
        // Frames that move the band by less than 1 px reuse the current shader instead of
        // allocating a new LinearGradient.
        if (abs(start - lastStart) < 1f && abs(diagonal - lastOffset) < 1f && abs(slope - lastSlope) < 1f) {
            return
        }
        val x0 = start
        // Both ends lie on the line y = slope·x; for example, start 0 with a 100 px band gives an
        // axis from (0, 0) to (100, 45).
        val y0 = slope * x0
        val x1 = start + diagonal
        val y1 = slope * x1
        gradient = LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP)
        paint.shader = gradient
        postInvalidateOnAnimation()
        lastStart = start
        lastOffset = diagonal
        lastSlope = slope
    }

    fun stopAnimation() {
        val animation = animator ?: return
        // Any exception thrown by cancel is ignored, and animator then keeps its reference.
        try {
            animation.cancel()
            animator = null
        } catch (e: Exception) {
            // 取消失败时忽略
        }
    }

    /**
     * The radius is in pixels and is applied on the next onDraw.
     */
    fun setRadius(p: Int) {
        cornerRadius = p
    }
}
