/*
 * Live-styled ChatMessageContainer whose message text view is found by inflating the binding's
 * messageStub and looking up the TextView with id c6 inside the inflated layout.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lorrenia.quasato.onlinelib.R

/**
 * [ChatMessageContainer] 的 Live 版样式实现
 */
class LiveChatMessageContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChatMessageContainer(context, attrs, defStyleAttr) {

    override fun getMessageText(): TextView = findMessageTextView()
    private fun findMessageTextView(): TextView = binding.messageStub.inflate().findViewById<TextView>(R.id.c6)
}
