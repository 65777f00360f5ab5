package com.lorrenia.quasato.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame layout that, once given an aspect ratio (height / width), takes the height that its
 * width gives; without one it measures as usual.
 */
open class AspectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var ratio = 0f

    fun setAspectRatio(ratio: Float) = setRatio(ratio, true)

    /** Sets the ratio; relayout only when asked. */
    fun setRatio(ratio: Float, relayout: Boolean) {
        if (this.ratio != ratio) {
            this.ratio = ratio
            if (relayout) requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = Math.round(width * ratio)
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
