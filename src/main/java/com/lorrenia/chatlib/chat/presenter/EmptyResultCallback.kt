/*
 * Handles a request whose response body is ignored: finish and success do nothing, while an API
 * error toasts the server message and a network error toasts a fixed string.
 */
package com.lorrenia.chatlib.chat.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import network.ApiSubscriber
import response.ApiResponse

class EmptyResultCallback : ApiSubscriber<ApiResponse>() {
    override fun onFinish() {
    }

    override fun onSuccess(model: ApiResponse) {
    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.show(message)
    }

    override fun onNetError(tr: Throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.network_error))
    }
}
