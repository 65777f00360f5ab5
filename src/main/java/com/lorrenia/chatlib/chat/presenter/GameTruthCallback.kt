/*
 * Handles the reply to a truth-game invite, whose success body may still carry an error. A
 * non-empty error message is shown as a toast, as are API and network failures.
 */
package com.lorrenia.chatlib.chat.presenter

import com.lorrenia.chatlib.bean.ChatInviteGameTruthResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import network.ApiSubscriber

class GameTruthCallback : ApiSubscriber<ChatInviteGameTruthResult>() {

    override fun onFinish() {
    }

    override fun onSuccess(result: ChatInviteGameTruthResult) {
        // A null error, a null message or an empty message shows nothing.
        if (result.error?.message?.isNotEmpty() == true) {
            ToastUtils.show(result.error?.message)
        }
    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.show(message)
    }

    override fun onNetError(tr: Throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.invite_network_error))
    }

}
