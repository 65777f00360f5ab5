/*
 * Reports the outcome of the unwanted request for a recording. Success and failure both write
 * "result" into the caller's params map and send an "unwanted" analytics event, but only success
 * touches the view. It dismisses the dialog, then refreshes the recording state, then shows a tip.
 * A network error only shows a toast, and onComplete does nothing.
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
 * Handles the result of marking a recording as unwanted.
 */
class CloseRecordingCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>(){

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "unwanted", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        presenter.view?.dismissDialog()
        presenter.view?.refreshRecordingState()
        showShort(ResourceUtils.getString(R.string.trend_close_recording_tips))
    }

    override fun onFailure(code: Int, message: String?) {
        // Failure shows no toast and leaves the view alone, so the analytics event is its only
        // trace.
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "unwanted", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
    }

    override fun onNetError(tr: Throwable) {
        showShortRes(R.string.network_error_toast)
    }

    override fun onComplete() {
    }
}
