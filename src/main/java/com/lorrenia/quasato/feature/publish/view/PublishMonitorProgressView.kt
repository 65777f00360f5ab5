/*
 * Text view that draws a rounded progress bar behind its own text, which reads as a whole
 * percentage. setProgress clamps the value to at most 1, updates the text and invalidates the
 * view. onDraw then clips to the rounded bounds, fills the background and paints the progress
 * fill, all before the text is drawn. The fill grows from the left, or from the right when
 * ResourceUtils reports RTL.
 */
package com.lorrenia.quasato.feature.publish.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.publish.R

class PublishMonitorProgressView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    private var backgroundColor = 0
    private var progressColor = 0
    private var cornerRadius = 0f
    /**
     * Fraction of the bar that is filled, where 1 is full; only values above 1 are clamped.
     */
    private var progress = 0f
    private val paint = Paint()
    private val rect = RectF()

    private val path = Path()

    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Float) {
        this.progress = progress
        // For example, 1.3 becomes 1 and the text shows "100%".
        if (progress > 1f) {
            this.progress = 1f
        }
        // The percentage is truncated: 0.456 gives 45.6, which becomes "45%".
        text = (this.progress * 100).toInt().toString() + "%"
        invalidate()
    }

    private fun clipToRoundRect(canvas: Canvas) {
        path.reset()
        path.addRoundRect(rect, floatArrayOf(
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        ), Path.Direction.CW)
        // Everything drawn afterwards stays inside the rounded outline, so the circle drawn for
        // small progress never pokes out past the corners.
        canvas.clipPath(path)
    }

    private fun drawBackground(canvas: Canvas) {
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    private fun drawProgress(canvas: Canvas) {
        paint.color = progressColor
        // r is half the height, so the circle drawn for small progress is as tall as the bar.
        val r = (height shr 1).toFloat()
        if (ResourceUtils.isRtl()) {
            // In RTL the fill spans from width*(1-progress) to the right edge. With width 200,
            // height 40 and progress 0.1, rightCircle = 180 + 20 = 200, which is more than 180, so
            // a circle centred on the right edge is drawn instead of a thin rectangle.
            rect[width * (1 - progress), 0f, width.toFloat()] = height.toFloat()
            val rightCircle = width * (1 - progress) + r
            if (rightCircle > width - r) {
                canvas.drawCircle(rightCircle, r, r, paint)
            } else {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }
        } else {
            rect[0f, 0f, width * progress] = height.toFloat()
            // LTR mirror: with width 200 and r 20, progress 0.1 gives leftCircle 0 < 20, so a
            // clipped circle is drawn at x 0. Progress 0.5 gives leftCircle 80, so the rounded
            // rectangle from 0 to 100 is drawn.
            val leftCircle = width * progress - r
            if (leftCircle < r) {
                canvas.drawCircle(leftCircle, r, r, paint)
            } else {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }
        }
    }

    private fun drawContent(canvas: Canvas) {
        // The shared rect is first reset to the full bounds for the clip and background;
        // drawProgress then overwrites it, so this order has to stay.
        rect[0f, 0f, width.toFloat()] = height.toFloat()
        clipToRoundRect(canvas)
        drawBackground(canvas)
        drawProgress(canvas)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PublishMonitorProgressView)
        backgroundColor = ta.getColor(
            R.styleable.PublishMonitorProgressView_backgroundColor,
            Color.parseColor("#000000")
        )
        progressColor = ta.getColor(
            R.styleable.PublishMonitorProgressView_progressColor,
            Color.parseColor("#FF4572")
        )
        // Falls back to 54 px when the attribute is missing; readAttributes must run before the
        // first draw.
        cornerRadius = ta.getDimension(
            R.styleable.PublishMonitorProgressView_cornerRadius,
            54f
        )
        ta.recycle()
    }

    init {
        readAttributes(context, attrs)
        // Shows "0%" right away, before any progress arrives.
        setProgress(0f)
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing runs before super.onDraw so the text is painted on top of the bar.
        drawContent(canvas)
        super.onDraw(canvas)
    }
}
