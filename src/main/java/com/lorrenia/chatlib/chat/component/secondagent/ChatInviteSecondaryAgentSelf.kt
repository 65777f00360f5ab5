/*
 * Sender-side invitation card that gives its Model class and overrides isSelf to return true.
 */
package com.lorrenia.chatlib.chat.component.secondagent

/**
 * 邀请卡片发送者
 */
class ChatInviteSecondaryAgentSelf : ChatInviteSecondaryAgentBase<ChatInviteSecondaryAgentSelf.Model>() {

    override fun getModelClass(): Class<*> {
        return Model::class.java
    }

    override fun isSelf(): Boolean = true

    class Model : ChatInviteSecondaryAgentBase.ChatInviteSecondaryAgentModel()
}
