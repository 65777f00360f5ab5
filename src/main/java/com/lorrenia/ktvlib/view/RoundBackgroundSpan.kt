/*
 * Draws a run of text inside a filled, rounded box as a single replacement span. getSize reserves
 * the text width plus the horizontal padding and margin, and it enlarges the line's font metrics
 * by the vertical padding and margin. draw then fills the box and paints the text over it. Both
 * methods apply the same textSize override to the paint first, so the measured and drawn widths
 * agree.
 */
package com.lorrenia.ktvlib.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * @Description 带圆角背景色的 [ReplacementSpan]
 * @param backgroundColor 背景色
 * @param foregroundColor 前景色
 * @param radius 圆角
 * @param paddingRect 内边距
 * @param marginRect 外边距
 * @param textSize the text's size in px inside the box; 0 keeps the line's size
 */
class RoundBackgroundSpan(
    private val backgroundColor: Int,
    private val foregroundColor: Int,
    private val radius: Int,
    private val paddingRect: Rect,
    private val marginRect: Rect,
    private val textSize: Int = 0
) : ReplacementSpan() {

    /** The same box with its corner radius and text size given as float pixels. */
    constructor(
        backgroundColor: Int, foregroundColor: Int, radius: Float, paddingRect: Rect, marginRect: Rect, textSize: Float
    ) : this(backgroundColor, foregroundColor, radius.toInt(), paddingRect, marginRect, textSize.toInt())

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (textSize > 0) paint.textSize = textSize.toFloat()
        text?.also {
            // Example: with x 10, left margin 4, text width 40 and horizontal padding 6 on each
            // side, the box spans 14 to 66 and the text starts at 20. getSize reserved 60, which
            // ends at 70 after the 4px right margin.
            val width = paint.measureText(it.subSequence(start, end).toString())
            val fontMetrics = paint.fontMetricsInt
            val rect = RectF()
            paint.color = backgroundColor
            // Only the left margin moves the box. The top and bottom margins take effect through
            // the taller line metrics set in getSize.
            rect.set(
                x + marginRect.left,
                y + fontMetrics.top + 0f - paddingRect.top,
                x + marginRect.left + width + paddingRect.left + paddingRect.right,
                y + fontMetrics.bottom + 0f + paddingRect.bottom
            )
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
            paint.color = foregroundColor
            canvas.drawText(it, start, end, x + paddingRect.left + marginRect.left, y + 0f, paint)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (textSize > 0) paint.textSize = textSize.toFloat()
        return if (text != null) {
            // fm is null when only the width is asked for. Otherwise top and ascent move up, and
            // bottom and descent move down, so the line is tall enough for the box.
            fm?.also {
                val fontMetrics = paint.fontMetrics
                it.top = (fontMetrics.top - paddingRect.top - marginRect.top).toInt()
                it.bottom = (fontMetrics.bottom + paddingRect.bottom + marginRect.bottom).toInt()
                it.ascent = (fontMetrics.ascent - paddingRect.top - marginRect.top).toInt()
                it.descent = (fontMetrics.descent + paddingRect.bottom + marginRect.bottom).toInt()
            }
            ((paint.measureText(text.subSequence(start, end).toString()) + paddingRect.left + paddingRect.right + marginRect.left + marginRect.right).toInt())
        } else {
            // Null text takes no width.
            0
        }
    }
}
