/*
 * Chorus bottle cell that keeps the inherited isSelf and registers OtherChorusBottleModel as its
 * model type, so its close control can appear.
 */
package com.lorrenia.chatlib.chat.component

import com.lorrenia.chatlib.chat.component.base.ChatChorusBottleClickListener

class ChatChorusBottleComponentOther(chatChorusBottleClickListener: ChatChorusBottleClickListener? = null): ChatChorusBottleComponent<ChatChorusBottleComponentOther.OtherChorusBottleModel>(chatChorusBottleClickListener){

    override fun getModelClass(): Class<*> = OtherChorusBottleModel::class.java

    class OtherChorusBottleModel: ChorusBottleModel(){

    }
}
