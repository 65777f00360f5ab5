/*
 * Specializes the intro cell for ChatUserIntroOtherModel without overriding isSelf(), so the
 * background and buttons follow the inherited value.
 */
package com.lorrenia.chatlib.chat.component.selfintro

import op.BucketViewModel

class ChatUserIntroOtherComponent(userIntroInteraction: BucketViewModel?) :
    ChatUserIntroComponent<ChatUserIntroOtherComponent.ChatUserIntroOtherModel>(userIntroInteraction) {

    class ChatUserIntroOtherModel : ChatUserIntroComponent.ChatUserIntroModel()

    override fun getModelClass() = ChatUserIntroOtherModel::class.java
}
