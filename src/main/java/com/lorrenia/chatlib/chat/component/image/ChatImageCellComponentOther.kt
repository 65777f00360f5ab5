/*
 * Other-side image cell that binds ChatImageOtherModel through the shared base image logic.
 */
package com.lorrenia.chatlib.chat.component.image

class ChatImageCellComponentOther : ChatImageCellComponentBase<ChatImageCellComponentOther.ChatImageOtherModel>() {
    class ChatImageOtherModel : ChatImageCellComponentBase.ChatImageModel()

    override fun getModelClass(): Class<*> = ChatImageOtherModel::class.java
}
