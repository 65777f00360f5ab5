/*
 * A single-use TextWatcher for a ChatBaseFragment. Only afterTextChanged does anything. It clears
 * the suggestion state that WelcomeTextCallback sets, then detaches itself, so it has to be added
 * again for each new suggestion.
 */
package com.lorrenia.chatlib.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * 监听聊天框文本变化
 *
 * 首次变化时隐藏刷新按钮、重置快速消息状态，并移除自身
 */
class ClearSuggestionWatcher(
    private val fragment: ChatBaseFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (fragment.ivEditMessageRefresh.visibility == View.VISIBLE) {
            fragment.ivEditMessageRefresh.visibility = View.GONE
        }
        // State 0 replaces the 1 or 2 that WelcomeTextCallback sets for a welcome or question
        // suggestion.
        fragment.setNewMessageState(0)
        fragment.editMessage.removeTextChangedListener(this)
    }
}
