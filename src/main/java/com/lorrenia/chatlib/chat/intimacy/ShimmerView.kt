/*
 * Draws a diagonal light streak over the view's whole area. The gradient runs from bottom-left to
 * top-right: transparent, then half-opaque white, then transparent again, with color stops at 0.3,
 * 0.5 and 0.7. Progress shifts the streak along that line. The shader is rebuilt on every draw
 * from the current size.
 */
package com.lorrenia.chatlib.chat.intimacy

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class ShimmerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var shader: LinearGradient? = null
    private val paint: Paint = Paint()
    private val matrix: Matrix = Matrix()
    private var animator: ValueAnimator? = null
    /**
     * Position of the streak; 0.5 leaves the gradient untranslated.
     */
    private var progress: Float = 0f

    private val gradientColors = intArrayOf(0, Color.parseColor("#80FFFFFF"), 0)

    fun stopAnimator() {
        animator?.cancel()
        animator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        stopAnimator()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A zero-sized view has nothing to draw, and its gradient would be degenerate.
        if (width == 0 || height == 0) return

        val diagonal = Math.sqrt(width * width + height.toDouble() * height).toFloat()

        shader = LinearGradient(
            0F, height.toFloat(),
            width.toFloat(), 0F,
            gradientColors,
            floatArrayOf(0.3F, 0.5F, 0.7F),
            Shader.TileMode.CLAMP
        )

        matrix.reset()
        // Offset is twice the diagonal times (progress - 0.5). For a 100 by 100 view the diagonal
        // is about 141.4, so progress 0 gives -282.8, 0.5 gives 0 and 1 gives 282.8.
        val translate = (diagonal * (progress - 0.5F)) * 2

        // Moving x by +t and y by -t shifts the band toward the top-right for positive t, which
        // follows the gradient's direction.
        matrix.setTranslate(translate, -translate)

        shader?.setLocalMatrix(matrix)
        paint.shader = shader
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
    }
}
