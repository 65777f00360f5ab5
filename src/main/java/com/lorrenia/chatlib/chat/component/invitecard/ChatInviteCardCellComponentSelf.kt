/*
 * Chat cell component for invite cards the user sent. It marks itself as self, binds the self
 * model class, and supplies its own content background drawable.
 */
package com.lorrenia.chatlib.chat.component.invitecard

import com.lorrenia.chatlib.R

class ChatInviteCardCellComponentSelf :
    ChatInviteCardCellComponentBase<ChatInviteCardCellComponentSelf.ChatInviteCardSelfModel>() {

    override fun isSelf(): Boolean {
        return true
    }

    override fun getModelClass(): Class<*> {
        return ChatInviteCardSelfModel::class.java
    }

    override fun getContentBackGround(): Int {
        return R.drawable.U
    }

    class ChatInviteCardSelfModel : ChatInviteCardCellComponentBase.InviteCardModel()
}
