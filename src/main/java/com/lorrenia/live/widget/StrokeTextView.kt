package com.lorrenia.live.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Display text (a gift's combo count, a level's number) whose fill is a top-to-bottom gradient once
 * [setGradientColor] is given two or more colours; its outline is the shadow layer the caller sets.
 */
class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var gradientColors: IntArray? = null

    fun setGradientColor(colors: IntArray) {
        gradientColors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.shader = gradientColors?.takeIf { it.size >= 2 }?.let {
            LinearGradient(0f, 0f, 0f, height.toFloat(), it, null, Shader.TileMode.CLAMP)
        }
        super.onDraw(canvas)
    }
}
