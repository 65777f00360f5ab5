/*
 * Extends CardView to clip its own drawing to a rounded rectangle, with each corner taking its own
 * radius from XML attributes. The radii are read once in the constructors. onDraw rebuilds the
 * clip path from the current drawing rect on every frame, swapping left and right corners in RTL
 * so the attributes act as start and end.
 */
package com.lorrenia.quasato.general.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import com.lorrenia.quasato.general.R.styleable

/**
 * 可以指定角度的CardView
 */
class SpecificRadiusCardView : CardView {


    /**
     * Radii in pixels; a corner whose attribute is absent stays 0, giving a square corner.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // The typed array is recycled right after the four reads.
        context.obtainStyledAttributes(attrs, styleable.y1).apply {
            topLeftRadius = getDimension(styleable.y1_C1, 0f)
            topRightRadius = getDimension(styleable.y1_B1, 0f)
            bottomRightRadius = getDimension(styleable.y1_z1, 0f)
            bottomLeftRadius = getDimension(styleable.y1_A1, 0f)
        }.recycle()
    }

    private val clipPath = Path()
    private val rectF = RectF()

    private val drawingRect = Rect()

    /**
     * Reuses preallocated objects so no rect is allocated per frame; getDrawingRect includes the
     * current scroll offset.
     */
    private fun getRect(): RectF {
        getDrawingRect(drawingRect)
        rectF.set(drawingRect)
        return rectF
    }

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        val rect = getRect()
        // addRoundRect takes x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. In RTL the top-left slot gets topRightRadius, and so on.
        val radii = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            floatArrayOf(
                topRightRadius,
                topRightRadius,
                topLeftRadius,
                topLeftRadius,
                bottomLeftRadius,
                bottomLeftRadius,
                bottomRightRadius,
                bottomRightRadius
            )
        } else {
            floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            )
        }
        clipPath.addRoundRect(rect, radii, Path.Direction.CW)
        // The clip is set before super.onDraw so what that call draws is limited to the rounded
        // shape.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }


}
