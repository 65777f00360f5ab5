/*
 * Receiver variant of the invite card: isSelf is false, so the base shows accept and reject
 * buttons, and the content background is R.drawable.T.
 */
package com.lorrenia.chatlib.chat.component.invitecard

import com.lorrenia.chatlib.R

class ChatInviteCardCellComponentOther :
    ChatInviteCardCellComponentBase<ChatInviteCardCellComponentOther.OtherInviteCardModel>() {

    override fun getModelClass(): Class<OtherInviteCardModel> {
        return OtherInviteCardModel::class.java
    }

    override fun isSelf(): Boolean {
        return false
    }

    override fun getContentBackGround(): Int {
        return R.drawable.T
    }

    class OtherInviteCardModel : ChatInviteCardCellComponentBase.InviteCardModel()
}
