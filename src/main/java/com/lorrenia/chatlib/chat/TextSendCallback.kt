package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.chat.presenter.ChatPresenter

class TextSendCallback(
    private val fragment: ChatBaseFragment<*, *>,
    private val message: String,
    private val seconds: Int,
) : ChatPresenter.BannedListener {
    /**
     * Called on BannedListener success; forwards message and seconds unchanged to
     * the presenter's sendVoice.
     */
    override fun success() {
        fragment.presenter.sendVoice(message, seconds)
    }
}
