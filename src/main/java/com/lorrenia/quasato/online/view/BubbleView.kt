package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Short-lived score bubbles over a bar (the chorus PK bar's added points): each bubble shows its text in its colour at
 * its side, rises and fades, and is removed.
 */
class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** One bubble: its text, its text colour, and whether it rises at the left side (else the right). */
    class BubbleItem(val text: String, val color: Int, val isLeft: Boolean)

    fun addBubble(item: BubbleItem) {
        val bubble = TextView(context).apply {
            text = "+${item.text}"
            setTextColor(item.color)
        }
        addView(bubble, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            (if (item.isLeft) Gravity.START else Gravity.END) or Gravity.BOTTOM))
        bubble.animate().translationY(-height.toFloat()).alpha(0f).setDuration(1000L)
            .withEndAction { removeView(bubble) }.start()
    }
}
