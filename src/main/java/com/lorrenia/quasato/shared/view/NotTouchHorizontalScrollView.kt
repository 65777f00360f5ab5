/*
 * Refuses every touch: dispatchTouchEvent returns false without passing the event on, so neither
 * it nor its children scroll or click.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * 不能触发 viewPager 的事件
 */
class NotTouchHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Clears any earlier disallow request so ancestors may intercept.
        parent.requestDisallowInterceptTouchEvent(false)
        return false
    }
}
