/*
 * Caps the measured height of a RelativeLayout at maxHeight, which comes from the maxHeight
 * attribute or setMaxHeight; zero or a negative value leaves measuring unchanged.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.lorrenia.quasato.user.R

/**
 * 根据属性设置最大高度的[RelativeLayout]其余和[RelativeLayout]一致
 */
class CustomMaxHeightRelativeLayout(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private var maxHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSpecForHeight = if (maxHeight > 0) {
            // Replaces the parent's height spec entirely; e.g. maxHeight 300 with an EXACTLY 500
            // spec measures as AT_MOST 300.
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, measureSpecForHeight)
    }

    init {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.CustomMaxHeightRelativeLayout)
        // getLayoutDimension can also return the negative match_parent or wrap_content constants,
        // which onMeasure treats as no cap.
        maxHeight = attr.getLayoutDimension(R.styleable.CustomMaxHeightRelativeLayout_maxHeight, maxHeight)
        attr.recycle()
    }

    fun setMaxHeight(height: Int) {
        // Applied on the next measure pass.
        maxHeight = height
    }
}
