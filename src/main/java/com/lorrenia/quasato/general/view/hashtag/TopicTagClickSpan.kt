package com.lorrenia.quasato.general.view.hashtag

import android.graphics.Color
import android.view.View
import com.lorrenia.quasato.general.view.hashtag.model.TopicTag

/** A topic in a text, drawn in the topic colour; a click hands the topic to the listener. */
open class TopicTagClickSpan @JvmOverloads constructor(
    val tag: TopicTag,
    private val listener: ((TopicTag) -> Unit)?,
    normalColor: Int = Color.parseColor("#1D9BF0"),
    pressedColor: Int = Color.parseColor("#1D9BF0"),
) : ClickableLinkSpan(normalColor, pressedColor) {

    override fun onClick(widget: View) {
        listener?.invoke(tag)
    }
}
