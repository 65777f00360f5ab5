/*
 * Handles the preferred-country update result. Only a network error clears UserStore's updating
 * flag; success, API errors and finish do nothing.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.user.UserStore
import response.ApiResponse
import subscriber.ApiSubscriber

internal class UpdateCountrySubscriber : ApiSubscriber<ApiResponse>() {
    override fun onSuccess(model: ApiResponse) {}
    override fun onApiError(code: Int, message: String) {}
    override fun onNetError(tr: Throwable) {
        UserStore.instance.updatingPreferCountry = false
    }

    override fun onFinish() {}
}
