package com.lorrenia.quasato.general.view.hashtag

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link in a text: drawn in its colour (the link colour when none is given), underlined or not;
 * the subclass says what a click does.
 */
abstract class ClickableLinkSpan @JvmOverloads constructor(
    private val normalColor: Int = 0,
    private val pressedColor: Int = 0,
    private val underline: Boolean = false,
) : ClickableSpan() {

    /** Set while the link is held down; it is then drawn in the pressed colour. */
    var isPressed = false

    override fun updateDrawState(ds: TextPaint) {
        val color = if (isPressed) pressedColor else normalColor
        ds.color = if (color != 0) color else ds.linkColor
        ds.isUnderlineText = underline
    }
}
