/*
 * Handles the reply to pinning a tweet. On success it logs a "pin" event, marks the tweet bean as
 * top, shows a toast, posts a RecordingStatusEvent on the EventBus and refreshes the view. A
 * server error shows a toast and logs the failure. A network failure only shows the network toast.
 */
package com.lorrenia.quasato.share.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import event.RecordingStatusEvent
import bus.EventBus
import response.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import account.AccountManager2

class PinCallback(
    private val params: MutableMap<String, Any>,
    private val presenter: PlayDetailSharePresenter,
    private val tweetId: String
) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
    }

    override fun onError(code: Int, message: String) {
        // Failure changes no tweet state. The toast is shown first, and then the failure is
        // logged.
        showShort(ResourceUtils.getString(R.string.play_detail_pin_fail_tip))
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "pin",
            AccountManager2.getInstance().userId,
            params
        )
    }

    override fun onFailure(throwable: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "pin",
            AccountManager2.getInstance().userId,
            params
        )
        // The local bean is updated before the event is posted and the view refreshed, so both see
        // isTop as true.
        presenter.getTweetBean()?.isTop = true
        showShort(ResourceUtils.getString(R.string.play_detail_pin_tip_default))
        // Passes true for the pinned state. UnpinCallback posts the same event with false for the
        // same tweetId.
        EventBus.getDefault().post(RecordingStatusEvent(tweetId, true))
        presenter.getView().refreshData()
    }
}
