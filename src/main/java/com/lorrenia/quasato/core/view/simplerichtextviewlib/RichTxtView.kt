/*
 * Shows text assembled from RichTag pieces. setText joins every tag's content into one string and
 * installs it as a spannable buffer, then each tag styles its own slice of that buffer.
 * LinkMovementMethod lets clickable spans respond to taps.
 */
package com.lorrenia.quasato.core.view.simplerichtextviewlib

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import richtext.RichTag

class RichTxtView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps tapped clickable spans from being shaded.
        highlightColor = Color.TRANSPARENT
    }

    private fun buildText(vararg tags: RichTag): SpannableString {
        var text = ""
        for (tag in tags) {
            text += tag.getContent()
        }

        return SpannableString(text)
    }

    /**
     * Styles the buffer that setText just installed, in place. If the current text is not a
     * SpannableString, the tags style a discarded empty string instead.
     */
    private fun applyTags(vararg tags: RichTag) {
        val txt: SpannableString
        val charSequence = text
        txt = if (charSequence is SpannableString) {
            charSequence
        } else {
            SpannableString("")
        }
        // Offsets accumulate, so tags of length 3 and 5 start at 0 and 3; this matches buildText
        // only while getLength equals the length of getContent.
        var beginIndex = 0
        for (tag in tags) {
            tag.applyTo(txt, beginIndex)
            beginIndex += tag.getLength()
        }
    }

    fun setText(vararg tags: RichTag) {
        // The text must be installed first, because applyTags styles whatever text is current.
        setText(buildText(*tags), TextView.BufferType.SPANNABLE)
        applyTags(*tags)
    }
}
