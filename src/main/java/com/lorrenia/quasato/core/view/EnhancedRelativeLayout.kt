package com.lorrenia.quasato.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * A relative layout that, once given a ratio (width / height), takes the height that its width
 * gives; without one it measures as usual.
 */
open class EnhancedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var ratio = 0f
    private var radii: FloatArray? = null
    private val clip = Path()

    /** The corners in the order the image grids give them: the top two, then the bottom left and right. */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) =
        setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)

    /** The same in whole px, as the chat's cells give them (`16.dp`, `16.toPx()`). */
    fun setCornerRadii(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) =
        setCornerRadii(topLeft.toFloat(), topRight.toFloat(), bottomLeft.toFloat(), bottomRight.toFloat())

    /** Rounds the corners (top-left, top-right, bottom-right, bottom-left, in px); all 0 squares them. */
    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii = if (topLeft == 0f && topRight == 0f && bottomRight == 0f && bottomLeft == 0f) null
        else floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val r = radii
        if (r == null) {
            super.dispatchDraw(canvas)
            return
        }
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    fun setRatio(ratio: Float) {
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = Math.round(width / ratio)
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
