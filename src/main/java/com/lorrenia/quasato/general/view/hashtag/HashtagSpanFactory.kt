package com.lorrenia.quasato.general.view.hashtag

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.general.view.hashtag.model.TopicTag

/**
 * Texts that mention users and topics. A mentioned user travels in the text as
 * `<at uid="ID">name</at>` and is shown as "@name"; a topic is written "#name#".
 */
object HashtagSpanFactory {

    private val AT_PATTERN = Regex("<at uid=\"([^\"]*)\">([^<]*)</at>")
    private val TOPIC_PATTERN = Regex("#[^#\\s][^#\\n]*#")

    /** The mention of a user as it is written in a text; empty when the name is missing. */
    @JvmStatic
    fun buildAtUser(userId: String?, name: String?): String {
        if (name == null) return ""
        return "<at uid=\"${userId ?: ""}\">$name</at> "
    }

    /** The text as shown: each mention becomes "@name" and each mention and topic gets its span. */
    @JvmStatic
    fun parseContent(content: String?, context: Context?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val text = content ?: return builder
        var last = 0
        AT_PATTERN.findAll(text).forEach { match ->
            builder.append(text, last, match.range.first)
            val start = builder.length
            builder.append("@").append(match.groupValues[2])
            builder.setSpan(AtTagSpan().also { it.mTag = AtTag(match.groupValues[2], match.groupValues[1]) },
                start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        builder.append(text, last, text.length)
        TOPIC_PATTERN.findAll(builder.toString()).forEach { match ->
            builder.setSpan(TopicTagClickSpan(TopicTag(content = match.value), null),
                match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /** Shows the text with its mentions and topics, their spans tappable. */
    @JvmStatic
    fun setSpanText(content: String?, textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = parseContent(content, textView.context)
    }

    /** Shows [text] with its mentions and topics as links drawn in [style]'s colour ([mode] as in [parseHashtags]). */
    @JvmStatic
    fun bindText(text: CharSequence?, textView: TextView, style: textstyle.LinkStyle, mode: Int) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinkTextColor(style.color)
        textView.text = parseHashtags(text, textView.context, mode)
    }

    /** The colour of the topics' links, and of the "more" text after a cut description. */
    @JvmStatic
    val highlightColor: Int get() = Color.parseColor("#1D9BF0")

    /** [source] as shown, with its mentions and topics; [mode] is 1 where the page takes the links' routes itself. */
    @JvmStatic
    fun parseHashtags(source: CharSequence?, context: Context?, mode: Int): CharSequence = parseContent(source?.toString(), context)

    /** Two or more blank lines in a row, which a post keeps as one. */
    @JvmField
    val NEWLINE_PATTERN: java.util.regex.Pattern = java.util.regex.Pattern.compile("\n{3,}")

    /** The box's text as it is sent (mentions written back), for the publish editor. */
    @JvmStatic
    fun getContent(text: Spanned?): String? = text.getHashtagText()

    /** Shows a post's text in the editor's box, its mentions and topics as spans; emits the text shown. */
    @JvmStatic
    fun renderContent(content: String, editText: android.widget.EditText): io.reactivex.Observable<CharSequence> =
        io.reactivex.Observable.fromCallable<CharSequence> {
            editText.setText(parseContent(content, editText.context))
            editText.text
        }
}

/** A box's text as it is sent: each "@name" mention span written back as its mention; null without text. */
fun Spanned?.getHashtagText(): String? {
    val editable = this ?: return null
    val builder = StringBuilder(editable.toString())
    editable.getSpans(0, editable.length, AtTagSpan::class.java)
        .sortedByDescending { editable.getSpanStart(it) }
        .forEach { span ->
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            builder.replace(start, end, HashtagSpanFactory.buildAtUser(span.mTag.userId, span.mTag.name))
        }
    return builder.toString()
}
