/*
 * Handles the reply to making a tweet public. On success it logs a "public" event, sets isPublic
 * to true, shows a toast and refreshes the view. A server error and a network failure both set
 * isPublic to false, so the local bean ends up private whenever the request does not succeed.
 */
package com.lorrenia.quasato.share.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import response.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import account.AccountManager2

class SetPublicCallback(
    val params: MutableMap<String, Any>,
    private val presenter: PlayDetailSharePresenter
) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
    }

    override fun onError(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "public",
            AccountManager2.getInstance().userId,
            params
        )
        // Writes false whatever the value was before, with no check of the earlier state.
        presenter.getTweetBean()?.isPublic = false
        showShort(ResourceUtils.getString(R.string.play_detail_set_public_fail_tip))
    }

    override fun onFailure(throwable: Throwable) {
        // Same state change as onError, but no analytics event is logged.
        presenter.getTweetBean()?.isPublic = false
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "public",
            AccountManager2.getInstance().userId,
            params
        )
        // This is the only path in the class that sets isPublic to true.
        presenter.getTweetBean()?.isPublic = true
        showShort(ResourceUtils.getString(R.string.play_detail_set_public_tip))
        presenter.getView().refreshData()
    }
}
