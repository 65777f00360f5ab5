package com.lorrenia.quasato.feature.sing.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A frame that, while set to intercept, keeps every touch from its children (the my songs tabs in batch delete mode). */
class InterceptFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var intercept = false

    fun setIsIntercept(isIntercept: Boolean) {
        intercept = isIntercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = intercept || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent?): Boolean = intercept || super.onTouchEvent(event)
}
