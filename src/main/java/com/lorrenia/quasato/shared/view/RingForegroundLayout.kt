/*
 * A FrameLayout that draws a stroked oval over its children, inset by half the stroke and by four
 * margins. Color, thickness and margins come from styled attributes at construction. The oval
 * bounds are recomputed on size change, on thickness change and before every draw. Nothing is
 * drawn while the color is transparent or the thickness is zero.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt

/**
 * 带有一圈圆环的FrameLayout
 */
class RingForegroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both setters write into paint, so they can only run after paint is initialized; the init
     * block that applies the attributes comes after paint for this reason.
     */
    @ColorInt
    var ringColor: Int = 0
        set(value) {
            field = value
            paint.color = value
        }

    /**
     * 设置圆环的厚度
     */
    var ringThickness: Float = 10f
        set(value) {
            field = value
            paint.strokeWidth = value
            updateCircleRect()
        }
    var ringMarginStart: Float = 0f
    var ringMarginEnd: Float = 0f
    var ringMarginTop: Float = 0f
    var ringMarginBottom: Float = 0f

    val circleRect: RectF = RectF()

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringThickness
        color = ringColor
    }

    init {
        initAttributes(context, attrs)
    }

    private fun updateCircleRect() {
        // The stroke is centered on the oval's path, so insetting by half the thickness keeps it
        // inside the view, e.g. width 100, thickness 10 and no margins give left 5 and right 95.
        val offset = ringThickness / 2
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            circleRect.left = ringMarginStart + offset
            circleRect.right = width - offset - ringMarginEnd
        } else {
            // In right-to-left layouts the start margin applies to the right edge and the end
            // margin to the left edge.
            circleRect.left = ringMarginEnd + offset
            circleRect.right = width - offset - ringMarginStart
        }
        circleRect.top = ringMarginTop + offset
        circleRect.bottom = height - offset - ringMarginBottom
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.F6).apply {
            ringThickness = getDimension(R.styleable.F6_L6, ringThickness)
            // Defaults to transparent, so without this attribute no ring is drawn.
            ringColor = getColor(R.styleable.F6_G6, Color.TRANSPARENT)
            ringMarginStart = getDimension(R.styleable.F6_J6, 0f)
            ringMarginEnd = getDimension(R.styleable.F6_I6, 0f)
            ringMarginTop = getDimension(R.styleable.F6_K6, 0f)
            ringMarginBottom = getDimension(R.styleable.F6_H6, 0f)
            recycle()
        }
    }

    /**
     * Unlike assigning ringColor directly, this also invalidates, so the new color shows on the
     * next draw.
     */
    fun applyRingColor(ringColor: Int) {
        this.ringColor = ringColor
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The ring is drawn after the children, so it appears on top of them.
        super.dispatchDraw(canvas)
        if (ringColor != Color.TRANSPARENT && ringThickness != 0f) {
            updateCircleRect()
            canvas.drawOval(circleRect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCircleRect()
    }
}
