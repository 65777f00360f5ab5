/*
 * EditText extensions put a mention or a topic at the cursor, then cover it with a span built from
 * the tag and both colours. The span bounds come from the cursor as read before the insert, plus
 * the inserted text's length.
 */
package edittext

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.EditText
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.hashtag.AtSpan
import com.lorrenia.quasato.general.view.hashtag.TopicSpan
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.general.view.hashtag.model.TopicTag
import span.DrawableSpan
import kotlin.math.max

/**
 * The publish editor's tags: a mentioned user or a topic put in at the cursor, in the colours
 * given, as the general RichEditText.insertAtUser/insertTopic do (a '@' or '#' typed just before
 * the cursor is reused).
 */
private fun EditText.replaceSelectionWith(insertText: CharSequence) {
    // A selection index of -1, when there is no cursor, is clamped so the text goes in at the
    // start.
    val start = max(selectionStart, 0)
    val end = max(selectionEnd, 0)
    editableText.replace(start, end, insertText)
}

fun EditText.insertAtUser(userName: String, userId: String, normalColor: Int, pressedColor: Int) {
    val end = max(selectionStart, 0)
    // At the start of the text, end - 1 is -1 and getOrNull gives null, so no '@' is reused.
    val isAfterAt = editableText.getOrNull(end - 1) == '@'
    val insertText = if (isAfterAt) "$userName " else "@$userName "
    replaceSelectionWith(insertText)
    // E.g. 'hi @' with the cursor at 4 and user Ann: insertText is 'Ann ', and the span runs 3..8
    // over '@Ann '.
    val spanStart = if (isAfterAt) end - 1 else end
    StringUtils.setSpan(editableText, spanStart, end + insertText.length, AtSpan(AtTag(userName, userId), null, normalColor, pressedColor))
}

fun EditText.insertTopic(topic: String, isOfficial: Boolean, normalColor: Int, pressedColor: Int, topicId: String?) {
    val end = max(selectionStart, 0)
    val isAfterHash = editableText.getOrNull(end - 1) == '#'
    val insertText = if (isAfterHash) "$topic# " else "#$topic# "
    replaceSelectionWith(insertText)
    if (isOfficial) {
        // One more space goes in at the cursor, which is why spanEnd below adds 1 for official
        // topics.
        replaceSelectionWith(" ")
        val size = ResourceUtils.getDimension(R.dimen.official_topic_icon_size).toInt()
        val drawable: Drawable = ResourceUtils.getDrawable(R.drawable.ic_official_topic).apply { setBounds(0, 0, size, size) }
        // The icon covers the last character of insertText, the space after the closing '#'.
        editableText.setSpan(DrawableSpan(drawable, ImageSpan.ALIGN_CENTER), end - 1 + insertText.length, end + insertText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val spanStart = if (isAfterHash) end - 1 else end
    val spanEnd = end + insertText.length + (if (isOfficial) 1 else 0)
    // The tag's text drops the span's last character. For topic cats with the cursor at 0, that
    // gives '#cats#' for a plain topic and '#cats# ' for an official one.
    val content = editableText.subSequence(spanStart, spanEnd - 1).toString()
    StringUtils.setSpan(editableText, spanStart, spanEnd, TopicSpan(TopicTag(null, topicId, content, isOfficial), null, normalColor, pressedColor))
}
