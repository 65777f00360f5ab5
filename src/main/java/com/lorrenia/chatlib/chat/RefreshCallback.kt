/*
 * A ban-check listener. On success it re-runs the fragment's fast-message handler, so the refresh
 * goes ahead only after the check reports success.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.chat.presenter.ChatPresenter

class RefreshCallback(
    private val fragment: ChatBaseFragment,
) : ChatPresenter.BannedListener {
    override fun success() {
        fragment.onFastMessageClicked()
    }
}
