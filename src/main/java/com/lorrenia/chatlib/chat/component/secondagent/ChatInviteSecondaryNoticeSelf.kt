/*
 * Sender-side notice cell. It returns its Model type and sets isSelf true, so the avatar and name
 * come from the entity.
 */
package com.lorrenia.chatlib.chat.component.secondagent

class ChatInviteSecondaryNoticeSelf : ChatInviteSecondaryNoticeBase<ChatInviteSecondaryNoticeSelf.Model>() {

    class Model : ChatInviteSecondaryNoticeBase.NoticeModel()

    override fun getModelClass(): Class<*> {
        return Model::class.java
    }

    override fun isSelf(): Boolean = true
}
