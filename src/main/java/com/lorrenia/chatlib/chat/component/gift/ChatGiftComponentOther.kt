/*
 * Gift cell for messages from others, which adds no binding of its own and registers
 * OtherGiftModel as its model class.
 */
package com.lorrenia.chatlib.chat.component.gift

class ChatGiftComponentOther(chatGiftInteraction: ChatGiftInteraction? = null) : ChatGiftComponentBase<ChatGiftComponentOther.OtherGiftModel>(chatGiftInteraction) {

    override fun getModelClass(): Class<*> {
        return OtherGiftModel::class.java
    }

    open class OtherGiftModel : ChatGiftComponentBase.ChatGiftModel()
}
