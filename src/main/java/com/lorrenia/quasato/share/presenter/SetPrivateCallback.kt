/*
 * Handles the reply to making a tweet private. On success it logs a "private" event, sets the
 * tweet bean's isPublic to false, shows a toast and refreshes the view. A server error logs the
 * failure and shows a toast. Neither failure path changes isPublic, which differs from
 * SetPublicCallback.
 */
package com.lorrenia.quasato.share.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import response.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import account.AccountManager2

class SetPrivateCallback(
    val params: MutableMap<String, Any>,
    private val presenter: PlayDetailSharePresenter
) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
    }

    /**
     * In this class the message and the model are nullable, unlike in the comment and pin
     * callbacks.
     */
    override fun onError(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "private",
            AccountManager2.getInstance().userId,
            params
        )
        showShort(ResourceUtils.getString(R.string.play_detail_set_private_fail_tip))
    }

    override fun onFailure(throwable: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "private",
            AccountManager2.getInstance().userId,
            params
        )
        // This is the only place in the class where isPublic changes. A null tweet bean skips the
        // change.
        presenter.getTweetBean()?.isPublic = false
        showShort(ResourceUtils.getString(R.string.play_detail_set_private_tip))
        presenter.getView().refreshData()
    }
}
