/*
 * Draws a filled circle in dotColor, centred in the view and sized to the smaller of width and
 * height, so it always fits inside; setting dotColor updates the paint and redraws.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.shared.resource.R

class NoiseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var dotColor: Int = ContextCompat.getColor(context, R.color.v0)
        set(value) {
            field = value
            dotPaint.color = value
            invalidate()
        }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dotColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Half the smaller dimension, e.g. 40 by 30 gives radius 15.
        val radius = if (width < height) width / 2f else height / 2f

        canvas.drawCircle(width / 2f, height / 2f, radius, dotPaint)
    }
}
