package com.lorrenia.chatlib.chat.component.system

import callback.SvgaCallback

/**
 * Subclasses the family newcomer cell for the current user's side; isSelf returns true, and the
 * binding stays in the base component.
 */
class ChatFamilyNewerComponentSelf(interaction: SvgaCallback?
):ChatFamilyNewerComponent<ChatFamilyNewerComponentSelf.ChatFamilyNewerSelfModel>(
    interaction)
{

    class ChatFamilyNewerSelfModel : ChatFamilyNewerComponent.ChatFamilyNewerModel(){
    }

    override fun isSelf(): Boolean {
        return true
    }

    override fun getModelClass(): Class<*> {
        return ChatFamilyNewerSelfModel::class.java
    }

}
