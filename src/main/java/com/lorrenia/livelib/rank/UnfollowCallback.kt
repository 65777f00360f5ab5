package com.lorrenia.livelib.rank

import callback.ResponseCallback
import response.ContestResponse

/**
 * Every result is ignored, so an unfollow gives the user no feedback.
 */
class UnfollowCallback : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
    }

    override fun onSuccess(model: ContestResponse) {
    }

    override fun onError(code: Int, errorMessage: String) {

    }

    override fun onFailure(e: Throwable) {
    }
}
