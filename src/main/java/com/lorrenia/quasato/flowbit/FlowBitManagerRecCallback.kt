/*
 * Handles the recommendation response for FlowBitManager. If a card may be shown and the response
 * has a scene name, it dispatches the card and records a dynamic_rec event with that scene name.
 * Failure, API error and finish are ignored.
 */
package com.lorrenia.quasato.flowbit

import account.AccountManager2
import analytics.AnalyticsTracker
import network.ResponseCallback
import rooms.RoomsInteractor

internal class FlowBitManagerRecCallback : ResponseCallback<RoomsInteractor>() {

    override fun onSuccess(response: RoomsInteractor?) {
        with(FlowBitManager) {
            // This check runs first, so when showing is not allowed nothing is dispatched or
            // recorded.
            if (!canShowFlowBit()) return
            response?.sceneName?.let {
                dispatchFlowBit(response)
                AnalyticsTracker.getInstance().record(
                    AccountManager2.getInstance().getCurrentPage(),
                    "dynamic_rec",
                    null,
                    mapOf("scene_name" to it)
                )
            }
        }
    }

    override fun onFailure(tr: Throwable) {
    }

    override fun onApiError(code: Int, message: String) {
    }

    override fun onFinish() {
    }
}
