/*
 * A RelativeLayout that draws border lines after its children, so the lines sit on top of any
 * child content. Top and bottom lines are controlled by their own flags, and the left and right
 * edges share one flag. All of them use borderPaint. Init builds the paints first and only then
 * applies a 1dp width and the border_line colour, because both setters write through the nullable
 * paint and would change nothing on the paint if it did not exist yet.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R

/**
 * 带上下空心边线的 relativeLayout
 */
open class BorderRelativeLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RelativeLayout(context, attrs, defStyle) {
    // 边框颜色
    private var borderColor: Int = 0
    private var borderPaint: Paint? = null
    private var accentPaint: Paint? = null
    private var accentStrokeWidth = 0f
    private var borderWidth = 0f

    // 是否展示顶部边框
    private var showTopBorder = true
    // 是否展示两侧边框
    private var showSideBorders = true

    // 是否展示与中间 container 之间的边框
    private var showInnerBorder = true
    // 是否展示底部边框
    private var showBottomBorder = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initPaints()
        setBorderStokenWidth(DensityUtils.dp(1f).toFloat())
        setBorderColor(ResourceUtils.getColor(R.color.border_line))
    }

    private fun initPaints() {
        borderPaint =  Paint().apply {
            color = borderColor
        }
        borderPaint?.isAntiAlias = true
        borderPaint?.strokeWidth = borderWidth
        accentPaint = Paint().apply {
            color = ResourceUtils.getColor(R.color.border_line)
        }
        accentPaint?.isAntiAlias = true
        accentPaint?.strokeWidth = accentStrokeWidth
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        borderPaint?.let {
            // 绘制顶部边线
            if (showTopBorder) {
                // The line is centred on y = 0, so half the stroke falls outside the view and is
                // clipped. The ends are inset by half the stroke: with a width of 300 and a stroke
                // of 3, the line runs from 1.5 to 298.5.
                canvas.drawLine(0f + borderWidth / 2, 0f, width - borderWidth / 2, 0F, it)
            }

            // 绘制底部边线
            if (showBottomBorder) {
                // Centred on y = height, so only the upper half of the stroke is visible.
                canvas.drawLine(0f + borderWidth / 2, height.toFloat(), width - borderWidth / 2, height.toFloat(), it)
            }
        }

        // The side lines are not inset and sit on x = 0 and x = width, so each also shows only
        // half its stroke inside the view.
        if (showSideBorders) {
            borderPaint?.let {
                // 绘制会知顶部/底部的左右边竖边 （左右竖线）
                canvas.drawLine(0F, 0F, 0F, height.toFloat(), it)
                canvas.drawLine(width.toFloat(), 0F, width.toFloat(), height.toFloat(), it)
            }
        }
    }

    /**
     * Only the paint changes; the borderColor field keeps its initial value.
     */
    fun setBorderColor(color: Int) {
        borderPaint?.color = color
        invalidate()
    }

    /**
     * borderWidth is stored alongside the paint width because dispatchDraw uses it for the
     * half-stroke insets.
     */
    fun setBorderStokenWidth(size: Float) {
        borderPaint?.strokeWidth = size
        borderWidth = size
        invalidate()
    }

    companion object
}
