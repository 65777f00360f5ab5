package com.lorrenia.ktvlib.element

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The leo game's punch highlight layer (LeoGameView's `leoGamePunchSelectAnimLay`): a frame whose
 * children are clipped to a rectangle with rounded corners, each corner's radius in pixels, named by
 * the layout direction's start and end.
 */
class LeoRoundLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var startTop = 0f
    private var startBottom = 0f
    private var endBottom = 0f
    private val path = Path()

    fun setStartTopRadius(radius: Int) { startTop = radius.toFloat(); invalidate() }

    fun setStartBottomRadius(radius: Int) { startBottom = radius.toFloat(); invalidate() }

    fun setEndBottomRadius(radius: Int) { endBottom = radius.toFloat(); invalidate() }

    override fun dispatchDraw(canvas: Canvas) {
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        val (leftTop, rightTop) = if (rtl) 0f to startTop else startTop to 0f
        val (leftBottom, rightBottom) = if (rtl) endBottom to startBottom else startBottom to endBottom
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom), Path.Direction.CW)
        val count = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }
}
