package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.chat.presenter.ChatPresenter

class TextSendCallback(
    private val fragment: ChatBaseFragment,
    private val message: String,
    private val seconds: Int,
) : ChatPresenter.BannedListener {
    /**
     * Called on BannedListener success; forwards message and seconds unchanged to
     * sendVoiceMessage.
     */
    override fun success() {
        fragment.presenter.sendVoiceMessage(message, seconds)
    }
}
