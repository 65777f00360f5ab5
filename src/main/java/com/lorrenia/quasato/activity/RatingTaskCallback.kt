/*
 * Handles the rating-task result: success and finish are ignored, network errors show a generic
 * no-network toast, and API errors show the server's message, or a generic server error when it is
 * null.
 */
package com.lorrenia.quasato.activity

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import ly.ContestResponse
import qy.ResponseCallback

class RatingTaskCallback : ResponseCallback<ContestResponse>() {
    override fun onFinish() {}

    override fun onSuccess(model: ContestResponse) {
    }

    override fun onNetError(throwable: Throwable) {
        ToastUtils.showShort(ResourceUtils.getString(R.string.no_network_toast))
    }

    override fun onApiError(code: Int, message: String?) {
        ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.common_server_error))
    }
}
