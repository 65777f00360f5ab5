package com.lorrenia.quasato.general.view.hashtag

import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import span.TagSpan

/** A mentioned user in the publish editor's text: the mention span with its tag and colour, one of the editor's tag spans. */
class AtSpan(val atTag: AtTag?, listener: ((AtTag) -> Unit)?, normalColor: Int, pressedColor: Int) : AtTagSpan(normalColor), TagSpan {
    init {
        atTag?.let { mTag = it }
    }
}
