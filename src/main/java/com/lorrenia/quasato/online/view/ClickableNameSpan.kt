package com.lorrenia.quasato.online.view

import android.text.style.ClickableSpan
import android.view.View

/** A user's name in a chat line: a tap goes to [onClick], a long press (through [ChatCommentTouchListener]) to [onNameClick]. */
abstract class ClickableNameSpan : ClickableSpan() {
    abstract fun onNameClick(view: View)
}
