/*
 * Dispatches a FlowBitManager card when showing is allowed and the response carries a scene name,
 * then logs return_success with that name. Failure, API error and finish do nothing.
 */
package com.lorrenia.quasato.flowbit

import network.ResponseCallback
import rooms.RoomsInteractor

internal class FlowBitManagerSceneCallback : ResponseCallback<RoomsInteractor>() {

    override fun onSuccess(response: RoomsInteractor?) {
        with(FlowBitManager) {
            if (!canShowFlowBit()) return
            response?.sceneName?.let {
                dispatchFlowBit(response)
                FlowBitAnalytics.logReturnSuccess(it)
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
