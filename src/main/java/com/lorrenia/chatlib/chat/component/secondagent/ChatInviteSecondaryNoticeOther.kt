/*
 * Notice cell for the other party; it supplies its Model type and does not override isSelf.
 */
package com.lorrenia.chatlib.chat.component.secondagent

class ChatInviteSecondaryNoticeOther : ChatInviteSecondaryNoticeBase<ChatInviteSecondaryNoticeOther.Model>() {

    class Model : ChatInviteSecondaryNoticeBase.NoticeModel()

    override fun getModelClass(): Class<*> {
        return Model::class.java
    }
}
