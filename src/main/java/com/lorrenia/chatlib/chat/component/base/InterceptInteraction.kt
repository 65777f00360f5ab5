package com.lorrenia.chatlib.chat.component.base

import android.view.View

/**
 * Offers a tap on a chat cell to the page before the cell acts on it (while messages are being
 * selected, the page takes the tap to tick the message instead).
 */
interface InterceptInteraction {
    /** True when the page took the tap (the cell then does nothing); false when the cell goes on with action. */
    fun intercept(view: View, target: Any?, action: () -> Unit): Boolean

    /** intercept under the names some cells call it by. */
    fun interceptClick(view: View, target: Any?, action: () -> Unit): Boolean = intercept(view, target, action)

    fun onInterceptInteraction(view: View, target: Any?, action: () -> Unit): Boolean = intercept(view, target, action)
}
