/*
 * Handles unfollow request results with handlers that all do nothing, so no outcome is reported;
 * BaseLiveRankFragment still registers its disposable.
 */
package com.lorrenia.livelib.rank

import callback.ResponseCallback
import com.lorrenia.quasato.user.model.FollowResponseBean

class UnfollowCallback : ResponseCallback<FollowResponseBean>() {
    override fun onComplete() {
    }

    override fun onSuccess(model: FollowResponseBean) {
    }

    override fun onError(code: Int, errorMessage: String) {

    }

    override fun onFailure(e: Throwable) {
    }
}
