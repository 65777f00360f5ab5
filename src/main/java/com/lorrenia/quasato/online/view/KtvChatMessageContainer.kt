package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.lorrenia.quasato.onlinelib.R

class KtvChatMessageContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ChatMessageContainer(context, attrs, defStyle) {

    private fun inflateMessageText(): TextView {
        return binding.messageStub
            .inflate()
            .findViewById(R.id.ktv_message_text)
    }

    /**
     * Every read of messageText calls inflateMessageText and inflates messageStub again.
     */
    override val messageText: TextView get() = inflateMessageText()
}
