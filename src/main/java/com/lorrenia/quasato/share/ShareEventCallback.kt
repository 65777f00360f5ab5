/*
 * Posts a ShareEvent with the given link through EventDispatcher only when the ContestResponse
 * request succeeds; the error and completion handlers do nothing.
 */
package com.lorrenia.quasato.share

import reactive.EventDispatcher
import reactive.NetworkCall
import entity.ContestResponse
import events.ShareEvent

class ShareEventCallback(
    private val link: String?
) : NetworkCall<ContestResponse>() {
    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }

    override fun onSuccess(model: ContestResponse) {
        EventDispatcher.getInstance().post(ShareEvent(link))
    }
}
