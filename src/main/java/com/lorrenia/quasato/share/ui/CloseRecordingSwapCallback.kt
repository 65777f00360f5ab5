/*
 * Reports the outcome of the unwanted request for a recording. Success tracks an "unwanted" event
 * with "result" set to "success", refreshes the recording state before dismissing the dialog (the
 * reverse of CloseRecordingCallback) and shows a tip. Failure only tracks with "failed", a network
 * error only shows a toast, and onComplete is empty.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import ly.ContestResponse
import qy.ResponseCallback
import vx.AnalyticsTracker
import yx.LogParams

/**
 * Handles the result of marking a recording as unwanted, refreshing the view before dismissing the dialog.
 */
class CloseRecordingSwapCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>(){

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "unwanted", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        presenter.view?.refreshRecordingState()

        presenter.view?.dismissDialog()
        showShort(ResourceUtils.getString(R.string.trend_close_recording_tips))
    }

    /**
     * Failure never calls dismissDialog or refreshRecordingState, so the view is left as it was.
     */
    override fun onFailure(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "unwanted", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
    }

    override fun onNetError(tr: Throwable) {
        showShortRes(R.string.network_error_toast)
    }

    override fun onComplete() {
    }
}
