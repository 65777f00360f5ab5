/*
 * Posts a ShareImageResultEvent carrying the given link through EventDispatcher when the
 * ContestResponse request succeeds. The error and completion handlers are empty, so no event is
 * posted on failure.
 */
package com.lorrenia.quasato.share

import com.lorrenia.quasato.share.model.ShareImageResultEvent
import reactive.EventDispatcher
import reactive.NetworkCall
import entity.ContestResponse

class ImageResultCallback(
    private val link: String?
) : NetworkCall<ContestResponse>() {
    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }

    override fun onSuccess(model: ContestResponse) {
        EventDispatcher.getInstance().post(ShareImageResultEvent(link))
    }
}
