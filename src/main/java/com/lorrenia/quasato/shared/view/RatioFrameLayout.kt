package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose sides keep a ratio: with base edge 0 its height is its width times the ratio, with
 * base edge 1 its width is its height times the ratio. A ratio of 0 or less measures it as a plain
 * frame. The video areas lay their video out in it.
 */
open class RatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var ratio = -1f
    private var baseEdge = 0

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    fun setBaseEdge(baseEdge: Int) {
        this.baseEdge = baseEdge
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (baseEdge == 0) height = (width * ratio).toInt() else width = (height * ratio).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
