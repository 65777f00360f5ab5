/*
 * Subclasses the family newcomer cell for messages from other users; it only supplies its own
 * model class.
 */
package com.lorrenia.chatlib.chat.component.system

import callback.SvgaCallback

class ChatFamilyNewerComponentOther(interaction: SvgaCallback?
):ChatFamilyNewerComponent<ChatFamilyNewerComponentOther.ChatFamilyNewerOtherModel>(
    interaction)
{

    class ChatFamilyNewerOtherModel : ChatFamilyNewerComponent.ChatFamilyNewerModel(){

    }

    override fun getModelClass(): Class<*> {
        return ChatFamilyNewerOtherModel::class.java
    }
}
