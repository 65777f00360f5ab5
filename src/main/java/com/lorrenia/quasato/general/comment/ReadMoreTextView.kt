package com.lorrenia.quasato.general.comment

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.webkit.ValueCallback
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory

/**
 * A text view that shows a long text cut to trimLength characters followed by trimCollapsedText
 * (the "read more" mark); a tap shows the whole text, another cuts it again.
 */
class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var trimCollapsedText: CharSequence = "..."
        set(value) {
            field = value
            applyTrim()
        }

    var trimLength: Int = DEFAULT_TRIM_LENGTH
        set(value) {
            field = value
            applyTrim()
        }

    /** The lines shown while the text is cut; 0 shows every line. */
    var trimLines: Int = 0
        @JvmName("setTrimLineCount")
        set(value) {
            field = value
            applyTrim()
        }

    /** trimLines under the name the cards set it by. */
    fun setTrimLines(lines: Int) {
        trimLines = lines
    }

    /** Asked before a tap opens (true) or cuts (false) the text; answering true leaves it as it is. */
    private var beforeReadMoreClick: ((Boolean) -> Boolean)? = null

    fun setBeforeReadMoreClickListener(listener: (Boolean) -> Boolean) {
        beforeReadMoreClick = listener
    }

    /** Told the address of a link tapped in the text. */
    var urlClickListener: ValueCallback<String>? = null
        private set

    fun setUrlClickListener(listener: ValueCallback<String>) {
        urlClickListener = listener
    }

    /** Shows [content] with its mentions and topics. */
    fun setXMlText(content: String?) {
        HashtagSpanFactory.setSpanText(content, this)
    }

    private var fullText: CharSequence? = null
    private var expanded = false
    private var applying = false
    private var ready = false

    init {
        ready = true
        setOnClickListener {
            if (beforeReadMoreClick?.invoke(!expanded) == true) return@setOnClickListener
            expanded = !expanded
            applyTrim()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!applying) fullText = text
        super.setText(text, type)
        if (!applying) applyTrim()
    }

    /** The colour of the "read more" mark. */
    private var expandTextColor: Int? = null

    fun setExpandTextNormalColor(color: Int) {
        expandTextColor = color
        applyTrim()
    }

    private fun applyTrim() {
        if (!ready) return
        maxLines = if (!expanded && trimLines > 0) trimLines else Int.MAX_VALUE
        val text = fullText ?: return
        val shown = if (expanded || text.length <= trimLength) text
        else SpannableStringBuilder(text, 0, trimLength).append(trimCollapsedText).apply {
            expandTextColor?.let { setSpan(ForegroundColorSpan(it), length - trimCollapsedText.length, length, 0) }
        }
        applying = true
        super.setText(shown, BufferType.SPANNABLE)
        applying = false
    }

    companion object {
        private const val DEFAULT_TRIM_LENGTH = 240
    }
}
