/*
 * Drives GIF suggestions from the chat input. After every edit it hides the GIF list and asks the
 * presenter to search, using an empty query whenever the text is not fit for searching.
 */
package com.lorrenia.chatlib.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class InputLengthWatcher(
    private val fragment: ChatBaseFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val input: String = s.toString().trim()
        val inputLength = input.length
        fragment.recyclerViewGif.visibility = View.GONE
        // The query is empty when the trimmed text is empty or longer than 30 characters, has
        // emoji spans, or has emoji characters. For example, "  hi  " searches "hi", and 31
        // letters search "". The emoji check reads the untrimmed text.
        if (inputLength > 30 || inputLength == 0) {
            fragment.presenter.searchGif2("")
        } else if (fragment.editMessage.hasEmojiSpans()) {
            fragment.presenter.searchGif2("")
        } else if (fragment.containsEmoji(s.toString())) {
            fragment.presenter.searchGif2("")
        } else {
            fragment.presenter.searchGif2(input)
        }
    }
}
