/*
 * An activity cell variant for the user's own messages: isSelf returns true, and getModelClass
 * returns a separate model subclass.
 */
package com.lorrenia.chatlib.chat.component.activity

class ChatActivityComponentSelf : ChatActivityComponentBase<ChatActivityComponentSelf.SelfActivityModel>() {

    override fun getModelClass(): Class<*> = SelfActivityModel::class.java

    override fun isSelf(): Boolean = true

    class SelfActivityModel : ChatActivityModel()
}
