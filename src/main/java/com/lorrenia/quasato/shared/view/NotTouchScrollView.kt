/*
 * A ScrollView that ignores every touch and lets its parent intercept, so scrolling is left to the
 * parent.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 不消费任何触摸事件，并允许父布局拦截，由父布局处理滚动
 */
class NotTouchScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Clears any earlier disallow request so ancestors may intercept again. Returning false
        // means neither this view nor its children get the gesture.
        parent.requestDisallowInterceptTouchEvent(false)
        return false
    }
}
