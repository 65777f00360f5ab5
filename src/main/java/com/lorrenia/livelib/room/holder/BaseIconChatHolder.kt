/*
 * Base for chat holders that draw icons inside text: createIconSpan wraps an icon URL in an
 * IconSpan sized 18 dp square, converted to pixels once in the companion.
 */
package com.lorrenia.livelib.room.holder

import android.widget.TextView
import com.lorrenia.common.view.IconSpan
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import p0.a_2

abstract class BaseIconChatHolder<T : a_2>(viewBinding: T) :
    BaseChatHolder<T>(viewBinding) {

    companion object {

        private val TEXT_PADDING = 18.dpToPx()
    }

    fun createIconSpan(renderTextView: TextView, url: String): IconSpan {
        val iconSpan = IconSpan(renderTextView, url)
        iconSpan.setSize(TEXT_PADDING, TEXT_PADDING)
        return iconSpan
    }
}
