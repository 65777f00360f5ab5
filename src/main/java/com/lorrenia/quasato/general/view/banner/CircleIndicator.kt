/*
 * Draws one dot per page in a centred row, each 6dp across with 6dp between them, and marks the
 * active one. setCircleCount (also reached through circleCount) re-measures the view and keeps the
 * active index within the new count, while setActivePos only redraws. Each dot uses the drawable
 * set in mCurrentCircle or mOtherCircle, else a painted circle.
 */
package com.lorrenia.quasato.general.view.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots, one a page, the current page's dot filled and the others faint. */
class CircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val gap = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var active = 0

    /** Drawables for the other pages' dots and the current page's dot; 0 draws the plain circle. */
    var mOtherCircle = 0
    var mCurrentCircle = 0

    fun setCircleCount(count: Int) {
        this.count = count.coerceAtLeast(0)
        // With a count of 0 the upper bound becomes 0, so active resets to 0 rather than going
        // negative.
        active = active.coerceIn(0, (this.count - 1).coerceAtLeast(0))
        requestLayout()
        invalidate()
    }

    /** The dots' count as a property, as the community guide sets it. */
    var circleCount: Int
        @JvmName("circleCount") get() = count
        @JvmName("updateCircleCount") set(value) = setCircleCount(value)

    fun setActivePos(position: Int) {
        // Positions outside the dots are ignored, and so is the current position, which saves a
        // redraw.
        if (position in 0 until count && position != active) {
            active = position
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 3 dots at density 2 give a radius of 6 px and a gap of 12 px, so the width
        // is 3 × 12 + 2 × 12 = 60 px plus padding, and the height is one dot, 12 px.
        val width = if (count == 0) 0 else (count * 2 * radius + (count - 1) * gap).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = count * 2 * radius + (count - 1) * gap
        // Starts at the first dot's centre, with the row centred in the view's width.
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            val res = if (i == active) mCurrentCircle else mOtherCircle
            val dot = if (res != 0) androidx.core.content.ContextCompat.getDrawable(context, res) else null
            if (dot != null) {
                dot.setBounds((x - radius).toInt(), (y - radius).toInt(), (x + radius).toInt(), (y + radius).toInt())
                dot.draw(canvas)
            } else {
                paint.color = if (i == active) Color.WHITE else 0x66FFFFFF
                canvas.drawCircle(x, y, radius, paint)
            }
            x += 2 * radius + gap
        }
    }
}
