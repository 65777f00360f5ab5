/*
 * Uses a KTV-specific layout for the chat message text by inflating the base container's message
 * stub.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lorrenia.quasato.onlinelib.R

class KtvChatMessageContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ChatMessageContainer(context, attrs, defStyle) {

    /**
     * The stub's layout is swapped before inflate, and the TextView is found by its id inside the
     * inflated layout.
     */
    private fun inflateMessageText(): TextView {
        return binding.messageStub
            .apply { layoutResource = R.layout.ktv_chat_message_text }
            .inflate()
            .findViewById(R.id.ktv_message_text)
    }

    /**
     * Read once, through the base's msgText: a second call would inflate messageStub again.
     */
    override fun getMessageText(): TextView = inflateMessageText()
}
