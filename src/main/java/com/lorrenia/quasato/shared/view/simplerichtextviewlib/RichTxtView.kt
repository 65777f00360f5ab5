/*
 * A TextView that shows a series of RichTag pieces as one spannable string. setText joins the
 * content of every tag, then lets each tag apply its styling at the offset where its content
 * starts, and sets the result as the text. The highlight color is transparent, so tapped spans
 * show no highlight.
 */
package com.lorrenia.quasato.shared.view.simplerichtextviewlib

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.lorrenia.quasato.shared.view.R

import richtext.RichTag

class RichTxtView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setHighlightColor(Color.TRANSPARENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setHighlightColor(Color.TRANSPARENT)
        readAttributes(context, attrs);
    }

    private fun buildText(vararg tags: RichTag): SpannableString {
        var full = ""
        for (tag in tags) {
            full += tag.getContent()
        }
        return SpannableString(full)
    }

    private fun applyTags(spannableString: SpannableString, vararg tags: RichTag) {
        var offset = 0;
        for (tag in tags) {
            tag.applyTo(spannableString, offset);
            // Offsets assume that each tag's getLength equals the length of its content.
            offset += tag.getLength()
        }
        text = spannableString
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        var a = context.obtainStyledAttributes(attrs, R.styleable.D6)
        // Links are clickable unless the boolean attribute is true, which leaves the default
        // movement method in place.
        if (!a.getBoolean(R.styleable.D6_E6, false)) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        a.recycle()
    }

    fun setText(vararg tags: RichTag) {
        val full = buildText(*tags)
        applyTags(full, *tags)
    }

}
