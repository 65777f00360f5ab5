/*
 * Binds the shared-community cell for messages from the other side, using OtherCommunityShareModel
 * as its model class.
 */
package com.lorrenia.chatlib.chat.component.community

class ChatCommunityShareCellComponentOther : ChatCommunityShareCellComponentBase<ChatCommunityShareCellComponentOther.OtherCommunityShareModel>() {

    override fun getModelClass(): Class<*> {
        return OtherCommunityShareModel::class.java
    }

    open class OtherCommunityShareModel : CommunityShareModel()
}
