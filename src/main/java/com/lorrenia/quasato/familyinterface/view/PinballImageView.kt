/*
 * A ValueAnimator serves only as a per-frame tick: each update calls move, which advances the
 * ghost one step on each axis, reverses an axis that crossed an edge, clamps the position and
 * redraws. onDraw then paints the drawable as a square half the view's shorter side, at the
 * current position. The position survives restarts; only the step sizes are reset by start.
 */
package com.lorrenia.quasato.familyinterface.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * Shows a room's cover as a small ghost image that bounces off the view's edges like a pinball.
 * [start] (or [startAnimation]) runs the bounce; with [autoStart] it runs again whenever the view
 * is attached. The bounce stops when the view is detached.
 */
class PinballImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var drawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }

    var autoStart = false

    private var ghostX = 0f
    private var ghostY = 0f
    private var stepX = 1f
    private var stepY = 1f
    private var animator: ValueAnimator? = null

    fun start() {
        // Cancelling first keeps a second start from adding another ticker, which would double the
        // speed.
        animator?.cancel()
        // The step is the display density in pixels, about one dp per frame on every screen.
        val speed = resources.displayMetrics.density
        stepX = speed
        stepY = speed
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The animated value and duration do not matter; the infinite repeat just keeps update
            // callbacks coming.
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { move() }
            start()
        }
    }

    fun startAnimation() = start()

    fun stop() {
        animator?.cancel()
        animator = null
    }

    private fun ghostSize(): Float = minOf(width, height) / 2f

    private fun move() {
        val size = ghostSize()
        // No drawable, or a view not laid out yet (size 0), means there is nothing to move.
        if (drawable == null || size <= 0f) return
        ghostX += stepX
        ghostY += stepY
        // For a 200×100 view the ghost is 50 wide; at ghostX 151 the right edge is 201 > 200, so
        // stepX flips and the clamp below pulls ghostX back to 150.
        if (ghostX < 0f || ghostX + size > width) stepX = -stepX
        if (ghostY < 0f || ghostY + size > height) stepY = -stepY
        // Clamping also pulls the ghost back inside after the view shrinks; size never exceeds
        // half of either side, so the range is never empty.
        ghostX = ghostX.coerceIn(0f, width - size)
        ghostY = ghostY.coerceIn(0f, height - size)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val d = drawable ?: return
        val size = ghostSize().toInt()
        d.setBounds(ghostX.toInt(), ghostY.toInt(), ghostX.toInt() + size, ghostY.toInt() + size)
        d.draw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart && drawable != null) start()
    }

    override fun onDetachedFromWindow() {
        // Stopping before super keeps a detached view from being invalidated every frame.
        stop()
        super.onDetachedFromWindow()
    }
}
