package com.lorrenia.quasato.online.view

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * Lets a chat line's spans take taps without making the whole text a link: a tap on a clickable
 * span runs its click, a long press on a name ([ClickableNameSpan]) its name action. Touches
 * elsewhere are left to the view.
 */
class ChatCommentTouchListener : View.OnTouchListener {
    private var pressed: ClickableSpan? = null
    private var downTime = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val textView = v as? TextView ?: return false
        val text = textView.text as? Spanned ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = spanAt(textView, text, event)
                downTime = event.eventTime
                return pressed != null
            }
            MotionEvent.ACTION_UP -> {
                val span = pressed ?: return false
                pressed = null
                if (span != spanAt(textView, text, event)) return false
                if (span is ClickableNameSpan && event.eventTime - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    span.onNameClick(v)
                } else {
                    span.onClick(v)
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> pressed = null
        }
        return pressed != null
    }

    private fun spanAt(textView: TextView, text: Spanned, event: MotionEvent): ClickableSpan? {
        val layout = textView.layout ?: return null
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = layout.getLineForVertical(y)
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
