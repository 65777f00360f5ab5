/*
 * Lays out its children as a LinearLayout but sets its own height to exactly the measured height
 * of the first child that is not GONE; that child is measured against this layout's own width and
 * height specs.
 */
package com.lorrenia.quasato.general.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 高度自动适配第一个不为 [View.GONE] 的子 View 的高度
 */
class FirstVisibleChildHeightLinearLayout : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Builds a new list on each read, in child order; INVISIBLE children are kept, since only GONE
     * ones are dropped.
     */
    val visibleChildList: List<View>
        get() = mutableListOf<View>().apply {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (childView.visibility != View.GONE) {
                    add(childView)
                }
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // In the layout editor the normal LinearLayout measuring is kept.
        if (isInEditMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Stays 0 when there are no children or all of them are GONE, so the layout is measured to
        // exactly 0 height.
        var childHeightSpecSize = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility == View.GONE) {
                continue
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            childHeightSpecSize = childView.measuredHeight
            break
        }
        val heightSpecSize = MeasureSpec.makeMeasureSpec(childHeightSpecSize, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpecSize)
    }
}
