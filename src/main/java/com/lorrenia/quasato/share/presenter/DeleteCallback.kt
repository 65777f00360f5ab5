/*
 * Handles the reply to a delete request. onSuccess and onError log a "delete" event with the
 * outcome stored in params. The toast and view changes the user sees are chosen in onComplete,
 * based on the base class's isSuccess(). A network failure only shows the generic network toast.
 */
package com.lorrenia.quasato.share.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import response.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import account.AccountManager2

class DeleteCallback(
    val params: MutableMap<String, Any>,
    private val presenter: PlayDetailSharePresenter
) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
        // The branch depends on isSuccess() from ResponseCallback, not on which handler ran. The
        // view is refreshed and then dismissed only when that flag holds.
        if (isSuccess()) {
            showShort(ResourceUtils.getString(R.string.comment_delete_success_default))
            presenter.getView().refreshData()
            presenter.getView().dismiss()
        } else {
            showShort(ResourceUtils.getString(R.string.failed_to_delete_recording))
        }
    }

    override fun onError(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "delete",
            AccountManager2.getInstance().userId,
            params
        )
        showShort(ResourceUtils.getString(R.string.failed_to_delete_recording))
    }

    override fun onFailure(throwable: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    /**
     * Only logs the event here. The success toast, refresh and dismiss happen in onComplete.
     */
    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "delete",
            AccountManager2.getInstance().userId,
            params
        )
    }
}
