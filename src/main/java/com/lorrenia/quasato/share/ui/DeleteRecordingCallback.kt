/*
 * Reports the outcome of deleting a recording. onSuccess posts a CommentDeletedEvent and tracks a
 * "delete" event with "result" set to "success". onFailure tracks "failed" and shows the failure
 * toast, and a network error shows its own toast. The success toast and view updates are left to
 * onComplete, which branches on the success flag inherited from ResponseCallback.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import ly.ContestResponse
import app.core.state.CommentDeletedEvent
import qy.ResponseCallback
import vx.AnalyticsTracker
import yx.LogParams

/**
 * Handles the result of deleting a recording; the toast and view refresh happen on completion.
 */
class DeleteRecordingCallback(private val params:HashMap<String, Any?>, private val presenter:PlayDetailSharePresenter) :ResponseCallback<ContestResponse>(){

    override fun onSuccess(model: ContestResponse) {
        fz.EventBus.getInstance().post(CommentDeletedEvent())
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "delete", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
    }

    override fun onFailure(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "delete", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        showShort(ResourceUtils.getString(R.string.failed_to_delete_recording))
    }

    override fun onNetError(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onComplete() {
        // success comes from ResponseCallback and is not set in this class. When true, the dialog
        // is dismissed before the recording state is refreshed; when false, only the failure toast
        // is shown.
        if (success) {
            showShort(ResourceUtils.getString(R.string.comment_delete_success_default))
            presenter.view?.dismissDialog()
            presenter.view?.refreshRecordingState()
        } else {
            showShort(ResourceUtils.getString(R.string.failed_to_delete_recording))
        }
    }
}
