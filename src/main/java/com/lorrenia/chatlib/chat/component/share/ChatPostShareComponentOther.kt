/*
 * Binds share messages from other users: it reuses the base component as it is, registers
 * OtherShareModel as the model class and keeps the inherited isSelf.
 */
package com.lorrenia.chatlib.chat.component.share

import com.lorrenia.chatlib.chat.component.base.ChatPostInterceptInteraction

class ChatPostShareComponentOther @JvmOverloads constructor(chatPostInterceptInteraction: ChatPostInterceptInteraction? = null) :
    ChatPostShareComponentBase<ChatPostShareComponentOther.OtherShareModel>(chatPostInterceptInteraction) {

    override fun getModelClass(): Class<*> {
        return OtherShareModel::class.java
    }

    class OtherShareModel : ShareModel() { }
}
