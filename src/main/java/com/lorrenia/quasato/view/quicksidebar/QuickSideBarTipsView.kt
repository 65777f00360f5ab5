package com.lorrenia.quasato.view.quicksidebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The bubble beside a [QuickSideBarView] that shows the touched letter at the finger's height. */
class QuickSideBarTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tip = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 22f
        setBackgroundColor(Color.parseColor("#CC333333"))
    }

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(tip, LayoutParams(size, size))
    }

    /** Shows [letter] with the bubble's centre at [y]; a null letter clears it. */
    fun showLetterTip(letter: String?, position: Int, y: Float) {
        tip.text = letter.orEmpty()
        tip.translationY = (y - tip.layoutParams.height / 2f).coerceAtLeast(0f)
    }
}
