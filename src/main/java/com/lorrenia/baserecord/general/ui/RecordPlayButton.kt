/*
 * Draws a rounded pill-shaped progress control with a centred label. The fill is a full-width
 * rounded rectangle that slides in from the left as progress goes from 0 to 100. While status is 0
 * the label shows the percentage plus a suffix string; any other status shows a fixed string. Each
 * frame clips to the rounded background, draws the fill inside that clip, then restores the canvas
 * and draws the label outside it. setProgress and setStatus change state and trigger a redraw, and
 * onMeasure can size the width from the fixed label's text.
 */
package com.lorrenia.baserecord.general.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.core.toolkit.ext.dpF
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.core.toolkit.DensityUtils as DisplayUtils

class RecordPlayButton(context: Context, attr: AttributeSet) : View(context, attr) {
    companion object {

    }

    private var progress = 0

    private var status = 0

    /**
     * Holds an x and y radius for each of the four corners, all 22dp, so the clip path matches the
     * corners of the drawn background.
     */
    private var radii: FloatArray = floatArrayOf(
        DisplayUtils.dpToPx(context, 22f).toFloat(), DisplayUtils.dpToPx(context, 22f).toFloat(),
        DisplayUtils.dpToPx(context, 22f).toFloat(), DisplayUtils.dpToPx(context, 22f).toFloat(),
        DisplayUtils.dpToPx(context, 22f).toFloat(), DisplayUtils.dpToPx(context, 22f).toFloat(),
        DisplayUtils.dpToPx(context, 22f).toFloat(), DisplayUtils.dpToPx(context, 22f).toFloat()
    )

    private val bounds = RectF()

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val progressRect = RectF()

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val clipPath = Path()

    init {
        backgroundPaint.apply {
            color = ContextCompat.getColor(context, R.color.N1)
        }
        progressPaint.color = ContextCompat.getColor(context, R.color.A1)
        textPaint.apply {
            textSize = dpF(16f)
            color = ContextCompat.getColor(context, R.color.M1)
            textAlign = Paint.Align.CENTER
        }
    }


    private fun drawBackground(canvas: Canvas) {
        bounds.left = 0f
        bounds.right = width.toFloat()

        bounds.top = 0f
        bounds.bottom = height.toFloat()

        canvas.drawRoundRect(
            bounds,
            DisplayUtils.dpToPx(context, 22f).toFloat(),
            DisplayUtils.dpToPx(context, 22f).toFloat(),
            backgroundPaint
        )

        // The clip keeps the sliding fill's edges inside the rounded outline; it only lasts until
        // the restore in onDraw.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        canvas.clipPath(clipPath)
    }

    private fun drawProgress(canvas: Canvas) {
        // Example: width 200 and progress 25 give progressWidth 50, so the rect spans -150..50.
        // Only 0..50 shows inside the clip, and the off-screen left corners stay hidden.
        val progressWidth = width.toFloat() * progress / 100
        progressRect.left = progressWidth - width.toFloat()
        progressRect.right = progressWidth
        progressRect.top = 0f
        progressRect.bottom = height.toFloat()
        canvas.drawRoundRect(
            progressRect, DisplayUtils.dpToPx(context, 22f).toFloat(),
            DisplayUtils.dpToPx(context, 22f).toFloat(), progressPaint
        )
    }

    private fun drawLabel(canvas: Canvas) {
        val textString = if (status == 0) {
            progress.toString() + context.getString(R.string.yU)
        } else context.getString(R.string.G50)

        val fontMetrics = textPaint.fontMetrics
        // fontMetrics.top is negative and bottom is positive, so subtracting half of each centres
        // the glyph box vertically. Example: height 44, top -20, bottom 5 gives 22 + 10 - 2.5 =
        // 29.5.
        val y = (height / 2).toFloat() - fontMetrics.top / 2f - fontMetrics.bottom / 2f
        canvas.drawText(textString, width / 2f, y, textPaint)
    }

    /**
     * Measures only the status-label string with a fresh paint at the label's 16dp size; onMeasure
     * adds padding to this width.
     */
    private fun getTextWidth(): Int {
        return Paint().apply {
            textSize = dpF(16f)
        }.measureText(context.getString(R.string.G50)).toInt()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // save/restore limits drawBackground's clip to the background and fill, so the label drawn
        // afterwards is not clipped.
        canvas.save()
        drawBackground(canvas)
        drawProgress(canvas)
        canvas.restore()
        drawLabel(canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureMode = MeasureSpec.getMode(widthMeasureSpec)
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)

        // In AT_MOST or UNSPECIFIED mode the width becomes the text width plus 80dp. The height is
        // always taken straight from the height spec's size.
        val newWidth = if (measureMode == MeasureSpec.EXACTLY) {
            measureWidth
        } else {
            getTextWidth() + DisplayUtils.dpToPx(context, 80f)
        }

        setMeasuredDimension(newWidth, MeasureSpec.getSize(heightMeasureSpec))

    }

    fun setProgress(progress: Int) {
        // Values outside 0..100 are ignored silently. An unchanged value returns early to skip a
        // redundant redraw, and the redraw is scheduled for the next animation frame.
        if (progress >= 0 && progress <= 100) {
            if (this.progress == progress) return
            this.progress = progress
            postInvalidateOnAnimation()
        }
    }

    fun setStatus(status: Int) {
        // Only a changed status invalidates; any non-zero value switches the label to the fixed
        // string.
        if (this.status != status) {
            this.status = status
            invalidate()
        }
    }
}
