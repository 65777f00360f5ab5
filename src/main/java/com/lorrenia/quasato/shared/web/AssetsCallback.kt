/*
 * Settles a JavaScript promise with the user's current gold from an assets response, or rejects it
 * in onFinish when the request failed.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.live.model.response.StatisticsAssetsResponse
import java.util.Locale
import network.ResponseCallback

class AssetsCallback(private val promise: JsMethod.Promise) : ResponseCallback<StatisticsAssetsResponse>() {
    override fun onSuccess(res: StatisticsAssetsResponse?) {
        // A null response or data resolves {"currentMoney": 0} instead of failing.
        val money = res?.data?.current_gold ?: 0L
        promise.resolve(String.format(Locale.US, "{\"currentMoney\": %d}", money))
    }

    override fun onError(code: Int, message: String) {}

    override fun onException(tr: Throwable) {}

    /**
     * onError and onException do nothing, so rejection happens only here, driven by the base class
     * success flag.
     */
    override fun onFinish() {
        if (!success) {
            promise.reject("net error")
        }
    }
}
