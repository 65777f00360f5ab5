/*
 * An activity cell variant with its own model class; it does not override isSelf.
 */
package com.lorrenia.chatlib.chat.component.activity

class ChatActivityComponentOther : ChatActivityComponentBase<ChatActivityComponentOther.OtherActivityModel>() {

    override fun getModelClass(): Class<*> = OtherActivityModel::class.java

    class OtherActivityModel : ChatActivityModel()
}
