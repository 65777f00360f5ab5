/*
 * Handles the reply to marking a tweet as unwanted. On success it logs an "unwanted" event,
 * refreshes and dismisses the view, and shows a toast. A server error is only logged, and a
 * network failure only shows the network toast. onComplete runs checkUserAdult on the account info
 * when the tweet bean and the current user are both marked adult.
 */
package com.lorrenia.quasato.share.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.checkUserAdult
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import session.UserManager
import response.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import account.AccountManager2

class UnwantedCallback(
    val params: MutableMap<String, Any>,
    private val presenter: PlayDetailSharePresenter
) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
        // Only when both the tweet and the current user are marked adult
        presenter.getTweetBean()?.let {
            if (it.isAdult) {
                UserManager.getUser()?.let { user ->
                    if (user.isAdult) {
                        UserManager.getAccountInfo().checkUserAdult()
                    }
                }
            }
        }
    }

    /**
     * A server error shows no toast here; it is only logged.
     */
    override fun onError(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "unwanted",
            AccountManager2.getInstance().userId,
            params
        )
    }

    override fun onFailure(throwable: Throwable) {
        // Passes the resource ID straight to showShortRes instead of resolving the string through
        // ResourceUtils first.
        showShortRes(R.string.network_error_toast)
    }

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "unwanted",
            AccountManager2.getInstance().userId,
            params
        )
        // Unlike the other state callbacks, this one does not change the tweet bean. The view is
        // refreshed, then closed, and then the toast is shown.
        presenter.getView().refreshData()
        presenter.getView().dismiss()
        showShort(ResourceUtils.getString(R.string.trend_close_recording_tips))
    }
}
