/*
 * Chorus bottle cell that reports isSelf as true, which selects the tinted self background and
 * always hides the close control; it registers SelfChorusBottleModel as its model type.
 */
package com.lorrenia.chatlib.chat.component

import com.lorrenia.chatlib.chat.component.base.ChatChorusBottleClickListener

class ChatChorusBottleComponentSelf(chatChorusBottleClickListener: ChatChorusBottleClickListener? = null): ChatChorusBottleComponent<ChatChorusBottleComponentSelf.SelfChorusBottleModel>(chatChorusBottleClickListener){

    override fun getModelClass(): Class<*> = SelfChorusBottleModel::class.java

    override fun isSelf() = true
    class SelfChorusBottleModel: ChorusBottleModel()

}
