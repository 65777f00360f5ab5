/*
 * Turns a seek bar into a stepped control whose maximum equals stepCount. It draws a small
 * light-gray tick at each of the stepCount + 1 evenly spaced positions before the standard bar is
 * painted over them. In right-to-left layouts the x positions are mirrored.
 */
package com.lorrenia.baserecord.general.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class StepSeekBar : AppCompatSeekBar {

    private val segmentWidth = 4f
    private val offsetY = ResourceUtils.dpToPx(2)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Declared above the init block, so it already holds 4 when updateMax runs.
     */
    private var stepCount: Int = 4

    private var rect: RectF = RectF()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        updateMax()
    }

    /**
     * Reflects x about the view's width so ticks line up in right-to-left layouts.
     */
    private fun mirrorX(x: Float): Float {
        if (ResourceUtils.isRtl()) {
            return width - x
        } else {
            return x
        }
    }

    private fun updateMax() {
        max = stepCount
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val w: Float = width.toFloat()
        val h: Float = height.toFloat()
        val fillWidth: Float = w - paddingLeft - paddingRight
        val thumbHeight: Float = indeterminateDrawable.intrinsicHeight.toFloat()
        val filledStartX: Float = paddingLeft.toFloat()

        paint.color = Color.LTGRAY
        (0..stepCount).forEach {
            // Example: paddingLeft 10, fillWidth 200 and stepCount 4 put ticks at 10, 60, 110, 160
            // and 210.
            val startX = (filledStartX + (it * fillWidth / stepCount))
            val startY = h / 2 - offsetY
            // Each tick is segmentWidth pixels wide and offsetY tall, placed above the centre line
            // by the indeterminate drawable's intrinsic height.
            rect.set(mirrorX(startX), startY - thumbHeight, mirrorX(startX + segmentWidth), h / 2 - thumbHeight)
            canvas.drawRect(rect, paint)
        }

        super.onDraw(canvas)
    }

}
