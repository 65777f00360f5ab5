package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Short-lived score bubbles over a bar (the chorus PK bar's added points): each bubble shows its text in its colour at
 * its side, rises and fades, and is removed. Also a guide bubble: a text shown in a container over a button until hidden.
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

    /** Shows [text] in [container], over [anchor] (placed by their positions on the screen), until [hide]. */
    fun show(anchor: View, container: ViewGroup, text: String) {
        addView(TextView(context).apply { this.text = text })
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val at = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val origin = IntArray(2).also { container.getLocationOnScreen(it) }
        x = (at[0] - origin[0]).toFloat()
        y = (at[1] - origin[1] - anchor.height).toFloat()
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
