/*
 * Binds share messages sent by the current user: it registers SelfShareModel and returns true from
 * isSelf, so the base uses the white self bubble and hides the close button.
 */
package com.lorrenia.chatlib.chat.component.share

import com.lorrenia.chatlib.chat.component.base.ChatPostInterceptInteraction

class ChatPostShareComponentSelf @JvmOverloads constructor(chatPostInterceptInteraction: ChatPostInterceptInteraction? = null) :
    ChatPostShareComponentBase<ChatPostShareComponentSelf.SelfShareModel>(chatPostInterceptInteraction) {

    override fun getModelClass(): Class<*> {
        return SelfShareModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class SelfShareModel : ShareModel() { }
}
