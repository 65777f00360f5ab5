package com.lorrenia.chatlib.chat.component.text

/** Asked by a received text cell to translate its text. */
interface TextCellInteraction {
    fun onTranslate(text: CharSequence?, model: TextCellComponent.TextModel)
}
