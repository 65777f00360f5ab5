/*
 * Draws a progress arc over the circular image, its sweep set from a count between 0 and MAXCOUNT,
 * with a stroke as wide as the border.
 */
package com.lorrenia.quasato.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

class TimeCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : CircleImageView(context, attrs, defStyle) {
    /**
     * The setter takes a count, not degrees: 15 of 30 stores 15 * 360 / 30 = 180, and any count
     * above MAXCOUNT stores 0.
     */
    var currentAngle = 0f
        set(value) {
            if (value <= MAXCOUNT) {
                field = value * maxAngle / MAXCOUNT
                invalidate()
            } else {
                field = 0f
                invalidate()
            }
        }
    /**
     * 最大计数
     */
    var MAXCOUNT = 30

    /**
     * 最大角度
     */
    protected var maxAngle = 360

    /**
     * 开始的角度
     */
    protected var startAngle = 270f

    /**
     * 画笔颜色
     */
    private val defaultBorderColor = Color.parseColor("#FFFF4572")

    /**
     * 绘制时间画笔
     */
    protected val mTimeBorderPaint: Paint = Paint()
    protected var mTimeBorderColor = defaultBorderColor
    protected var mTimeRect = RectF()

    /**
     * Paint values are copied once at construction; call this again after changing
     * mTimeBorderColor or the border width.
     */
    fun initBorderPaint() {
        mTimeBorderPaint.color = mTimeBorderColor
        mTimeBorderPaint.isAntiAlias = true
        mTimeBorderPaint.style = Paint.Style.STROKE
        mTimeBorderPaint.strokeWidth = borderWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (borderWidth != 0) {
            // Insetting by half the stroke keeps the arc inside the view; startAngle 270 starts it
            // at the top and it sweeps clockwise.
            mTimeRect.set(borderWidth / 2.toFloat(), borderWidth / 2.toFloat(), width - borderWidth / 2f, height - borderWidth / 2f)
            canvas?.drawArc(mTimeRect, startAngle, currentAngle, false, mTimeBorderPaint)
        }
    }

    init {
        initBorderPaint()
    }
}
