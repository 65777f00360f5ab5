/*
 * Caps the measured height of a ScrollView. The cap comes from the
 * CustomMaxHeightScrollView_maxHeight attribute or from setMaxHeight. A positive cap replaces the
 * parent's height spec; zero or less leaves measuring unchanged.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.lorrenia.quasato.user.R

/**
 * 可以做最大高度限定的ScrollView
 */
class CustomMaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    /**
     * 该ScrollView允许的最大高度
     */
    private var maxHeight = 0

    init {
        val typedValue = context.obtainStyledAttributes(attrs, R.styleable.CustomMaxHeightScrollView)
        // The default keeps 0 when the attribute is absent, and match_parent or wrap_content come
        // back negative, so neither caps anything.
        maxHeight = typedValue.getLayoutDimension(R.styleable.CustomMaxHeightScrollView_maxHeight, maxHeight)
        typedValue.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val limitH = maxHeight
        // AT_MOST with a cap of 300 keeps shorter content at its own height but stops taller
        // content at 300, even when the parent passed EXACTLY 800.
        super.onMeasure(widthMeasureSpec,
                if (limitH > 0) MeasureSpec.makeMeasureSpec(limitH, MeasureSpec.AT_MOST) else heightMeasureSpec)
    }

    /**
     * 设置ScrollView的最大高度
     */
    fun setMaxHeight(height: Int) {
        maxHeight = height
    }
}
