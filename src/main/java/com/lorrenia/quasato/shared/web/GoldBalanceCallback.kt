/*
 * Settles a promise with the gold balance from a statistics-assets API response, or rejects when
 * the call is not reported as a success.
 */
package com.lorrenia.quasato.shared.web

import api.ApiSubscriber
import com.lorrenia.live.model.response.StatisticsAssetsResponse
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import java.util.Locale

class GoldBalanceCallback (private val promise: JsPromise) : ApiSubscriber<StatisticsAssetsResponse>() {

    override fun onSuccess(model: StatisticsAssetsResponse) {
        // A missing data object or a missing balance counts as 0, so the result is then
        // {"currentMoney": 0}.
        val money = model.data?.current_gold ?: 0L
        // Locale.US makes %d print ASCII digits whatever the device's default locale is.
        val result = "{\"currentMoney\": %d}".format(Locale.US, money)
        promise.resolve(result)
    }

    /**
     * Errors do nothing here, and this class rejects only in onFinish.
     */
    override fun onNetError(tr: Throwable) {
    }

    override fun onApiError(code: Int, message: String) {
    }

    override fun onFinish() {
        // isSuccess is inherited from ApiSubscriber, and when it is false the promise is rejected
        // with "net error".
        if (!isSuccess) {
            promise.reject("net error")
        }
    }
}
