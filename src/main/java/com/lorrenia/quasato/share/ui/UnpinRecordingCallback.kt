/*
 * Handles the server's answer to unpinning the presenter's recording. Success logs an "unpin"
 * event marked "success", clears has_pined, shows a toast, posts a RecordingStatusEvent with the
 * recording's smId and false, and refreshes the view. A server error shows a toast and then logs
 * "failed", while a network failure only shows a toast.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import eventbus.EventBus
import event.RecordingStatusEvent
import responses.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import logging.LogParams

/**
 * 取消置顶的回调
 */
class UnpinRecordingCallback(private val params: HashMap<String, Any?>,
                             private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "unpin", (presenter.getContext() as LogParams).getSourceName(), params)
        // The flag is cleared before the event is posted, and getRecording() is read again for
        // smId, so a missing recording yields an event with a null id.
        presenter.getRecording()?.has_pined = false
        showShort(ResourceUtils.getString(R.string.play_detail_unpin_tip_new))
        EventBus.getInstance().post(RecordingStatusEvent(presenter.getRecording()?.smId, false))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    /**
     * Here the toast comes before the analytics write, the reverse of the success path, so the
     * toast still shows if the LogParams cast throws.
     */
    override fun onError(code: Int, message: String) {
        showShort(ResourceUtils.getString(R.string.play_detail_unpin_fail_tip))
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "unpin", (presenter.getContext() as LogParams).getSourceName(), params)
    }

    override fun onFailure(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
