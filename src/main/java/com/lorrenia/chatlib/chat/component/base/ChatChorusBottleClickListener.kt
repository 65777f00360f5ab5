package com.lorrenia.chatlib.chat.component.base

import com.lorrenia.chatlib.chat.component.ChatChorusBottleComponent

/** Told when the user closes a chorus-bottle cell. */
interface ChatChorusBottleClickListener {
    fun onCloseChorusBottle(model: ChatChorusBottleComponent.ChorusBottleModel)
}
