package emojitext

import android.widget.EditText

/** The box's text as it is sent (its emojis are plain characters). */
fun EditText.getTextWithEmoji(): String = text?.toString() ?: ""

/** Puts [text] in the box, the cursor at its end. */
fun EditText.setTextWithEmoji(text: String?) {
    setText(text ?: "")
    setSelection(length())
}

/** Puts [text] in at the cursor (in place of a selection), the cursor after it. */
fun EditText.insertAtCursor(text: String) {
    val start = selectionStart.coerceAtLeast(0)
    val end = selectionEnd.coerceAtLeast(0)
    editableText.replace(minOf(start, end), maxOf(start, end), text)
}
