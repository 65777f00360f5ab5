/*
 * Gift cell for the user's own messages: it reports itself as self through isSelf and uses
 * SelfGiftModel, which also keeps the payload's sendGiftInfo after the base fields are filled.
 */
package com.lorrenia.chatlib.chat.component.gift

import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.imsdk.entity.MissiveEntity

class ChatGiftComponentSelf(chatGiftInteraction: ChatGiftInteraction? = null) : ChatGiftComponentBase<ChatGiftComponentSelf.SelfGiftModel>(chatGiftInteraction) {

    override fun getModelClass(): Class<*> {
        return SelfGiftModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    open class SelfGiftModel : ChatGiftComponentBase.ChatGiftModel() {
        var sendGiftInfo: String? = null
        override fun update(msg: MissiveEntity?) {
            super.update(msg)
            // Keeps the previous sendGiftInfo when the payload is not a ChatGiftEntity.
            val content = msg?.f() as? ChatGiftEntity
            if (content != null) {
                sendGiftInfo = content.sendGiftInfo
            }
        }
    }

}
