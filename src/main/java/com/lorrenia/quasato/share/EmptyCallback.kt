/*
 * A network callback for ContestResponse requests whose error, completion and success handlers all
 * do nothing, so the result is ignored.
 */
package com.lorrenia.quasato.share

import reactive.NetworkCall
import entity.ContestResponse

class EmptyCallback : NetworkCall<ContestResponse>() {
    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }

    override fun onSuccess(model: ContestResponse) {
    }
}
