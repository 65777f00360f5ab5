/*
 * Self-side image cell that binds ChatImageSelfModel through the base logic and reports isSelf as
 * true.
 */
package com.lorrenia.chatlib.chat.component.image

class ChatImageCellComponentSelf :
    ChatImageCellComponentBase<ChatImageCellComponentSelf.ChatImageSelfModel>() {

    class ChatImageSelfModel : ChatImageCellComponentBase.ChatImageModel()

    override fun getModelClass(): Class<*> = ChatImageSelfModel::class.java
    override fun isSelf(): Boolean = true

}
