/*
 * Specializes the intro cell for ChatUserIntroSelfModel and fixes isSelf() to true, giving the
 * self background and no buttons.
 */
package com.lorrenia.chatlib.chat.component.selfintro

import op.BucketViewModel

class ChatUserIntroSelfComponent(userIntroInteraction: BucketViewModel?) :
    ChatUserIntroComponent<ChatUserIntroSelfComponent.ChatUserIntroSelfModel>(userIntroInteraction) {

    class ChatUserIntroSelfModel : ChatUserIntroComponent.ChatUserIntroModel()

    override fun isSelf() = true

    override fun getModelClass() = ChatUserIntroSelfModel::class.java
}
