/*
 * Reports the result of a follow request. On success it shows a toast, passes true to onResult and
 * marks the user as followed in the view. On an API or network error it shows a toast and passes
 * false.
 */
package com.lorrenia.chatlib.chat.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ApiSubscriber

class FollowCallback(
        private val onResult: (Boolean) -> Unit,
        private val presenter: ChatPrivatePresenter,
        private val userId: String
) : ApiSubscriber<FollowResponseBean>() {
    override fun onFinish() {
    }

    override fun onSuccess(model: FollowResponseBean) {
        ToastUtils.show(ResourceUtils.getString(R.string.follow_success))
        onResult(true)
        // Runs after onResult and is skipped when the presenter has no view.
        presenter.getView()?.updateFollowState(true, null, userId)

    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.show(message)
        onResult(false)
    }

    override fun onNetError(tr: Throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.follow_network_error))
        onResult(false)
    }
}
