/*
 * Scroll container that drops scrollBy requests made while it handles a size change or a child
 * taking focus, so those events do not move the content. Scrolling at any other time passes
 * through unchanged.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class CustomScrollView : NestedScrollView {
    private var sizeChanging: Boolean = false
    private var focusChanging: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Keeps scroll moves immediate instead of animated.
        isSmoothScrollingEnabled = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        sizeChanging = true
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChanging = false
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        focusChanging = true
        super.requestChildFocus(child, focused)
        focusChanging = false
    }

    override fun scrollBy(x: Int, y: Int) {
        if (!sizeChanging && !focusChanging) {
            super.scrollBy(x, y)
        }
    }
}
