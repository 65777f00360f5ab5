/*
 * Receiver-side invitation card that gives the base its own Model class and does not override
 * isSelf.
 */
package com.lorrenia.chatlib.chat.component.secondagent

class ChatInviteSecondaryAgentOther : ChatInviteSecondaryAgentBase<ChatInviteSecondaryAgentOther.Model>() {

    override fun getModelClass(): Class<*> {
        return Model::class.java
    }

    /**
     * 接收者的邀请信息
     */
    class Model : ChatInviteSecondaryAgentBase.ChatInviteSecondaryAgentModel()
}
