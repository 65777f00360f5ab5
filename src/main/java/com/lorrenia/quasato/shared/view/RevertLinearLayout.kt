/*
 * A LinearLayout that places its children in reverse order. During measure and layout passes it
 * reports the opposite layout direction and returns children by reversed index; outside those
 * passes it behaves like a plain LinearLayout. Two flags, each cleared in a finally block, mark
 * when the reversal is active.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class RevertLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var measuring = false
    private var laying = false

    private val isReverting: Boolean
        get() = measuring || laying

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun getLayoutDirection(): Int = when {
        isReverting -> if (super.getLayoutDirection() == LAYOUT_DIRECTION_RTL) LAYOUT_DIRECTION_LTR else LAYOUT_DIRECTION_RTL
        else -> super.getLayoutDirection()
    }

    /**
     * During a pass, index 0 maps to the last child, e.g. with 3 children index 0 gives child 2
     * and index 2 gives child 0; an out-of-range index returns null.
     */
    override fun getChildAt(index: Int): View? = when {
        isReverting -> {
            val childCount = childCount
            if (index >= 0 && index < childCount) super.getChildAt(childCount - index - 1) else null
        }
        else -> super.getChildAt(index)
    }

    /**
     * The finally block clears the flag even if measuring throws, so later getChildAt calls are
     * not left reversed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuring = true
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } finally {
            measuring = false
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        laying = true
        try {
            super.onLayout(changed, l, t, r, b)
        } finally {
            laying = false
        }
    }
}
