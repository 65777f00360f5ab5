package com.lorrenia.chatlib.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.dpToPx

/**
 * The card of a relationship message in a chat: a rounded card in the message's colour whose
 * corner on the sender's side (the top start for others' messages, the top end for one's own) is
 * square, as a chat bubble's.
 */
class ChatRelationshipMessageBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Align { START, END }

    private val radius = dpToPx(12).toFloat()
    private val card = GradientDrawable()

    /** Which side the sender is on; the card's top corner on that side is square. */
    var align: Align = Align.START
        set(value) {
            field = value
            updateCorners()
        }

    private var color: Int = 0

    init {
        updateCorners()
        background = card
    }

    fun setColor(color: Int): ChatRelationshipMessageBgView {
        this.color = color
        card.setColor(color)
        invalidate()
        return this
    }

    fun getColor(): Int = color

    private fun updateCorners() {
        val startSquare = (align == Align.START) != (layoutDirection == LAYOUT_DIRECTION_RTL)
        // top-left, top-right, bottom-right, bottom-left, two values each
        card.cornerRadii = if (startSquare) {
            floatArrayOf(0f, 0f, radius, radius, radius, radius, radius, radius)
        } else {
            floatArrayOf(radius, radius, 0f, 0f, radius, radius, radius, radius)
        }
        invalidate()
    }
}
