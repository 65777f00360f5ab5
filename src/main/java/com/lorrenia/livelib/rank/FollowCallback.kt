/*
 * Handles follow request results. Only an error reply gives visible feedback: a short toast with
 * the server's message, or a default string when that message is empty. Success, completion and
 * transport failure do nothing.
 */
package com.lorrenia.livelib.rank

import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.model.FollowResponseBean

class FollowCallback : ResponseCallback<FollowResponseBean>() {
    override fun onComplete() {
    }

    override fun onSuccess(model: FollowResponseBean) {
    }

    override fun onError(code: Int, errorMessage: String) {
        showShort(if (StringUtils.isEmpty(errorMessage)) ResourceUtils.getString(R.string.E) else errorMessage)
    }

    /**
     * Unlike onError, a thrown failure shows no message.
     */
    override fun onFailure(e: Throwable) {
    }
}
