/*
 * Binds the shared-community cell for the user's own messages, returning true from isSelf and
 * using SelfCommunityShareModel.
 */
package com.lorrenia.chatlib.chat.component.community

class ChatCommunityShareCellComponentSelf : ChatCommunityShareCellComponentBase<ChatCommunityShareCellComponentSelf.SelfCommunityShareModel>() {

    override fun getModelClass(): Class<*> {
        return SelfCommunityShareModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    open class SelfCommunityShareModel : CommunityShareModel()
}
