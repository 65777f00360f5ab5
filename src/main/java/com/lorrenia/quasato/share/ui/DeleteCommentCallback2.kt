/*
 * Reports the outcome of deleting the comment identified by commentId. On success it posts two bus
 * events: a plain CommentDeletedEvent before tracking, and a CommentDeleteEvent carrying the id
 * after the toast. It then dismisses the dialog and refreshes the view. Failure tracks a "delete"
 * event with "failed" and shows the delete-failed toast, and a network error only shows a toast.
 * onComplete is empty, so all handling lives in these three methods.
 */
package com.lorrenia.quasato.share.ui

import events.CommentDeleteEvent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import ly.ContestResponse
import app.core.state.CommentDeletedEvent
import qy.ResponseCallback
import vx.AnalyticsTracker
import yx.LogParams

/**
 * Handles the result of deleting a comment: logs it, shows a toast and refreshes the view.
 */
class DeleteCommentCallback2(private val params:HashMap<String, Any?>, private val presenter:PlayDetailSharePresenter, val commentId: String) :ResponseCallback<ContestResponse>(){

    override fun onComplete() {}

    override fun onSuccess(model: ContestResponse) {
        fz.EventBus.getInstance().post(CommentDeletedEvent())
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "delete", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        showShort(ResourceUtils.getString(R.string.comment_delete_success_default))
        // Only this second event carries commentId; the first one posted above carries no data.
        fz.EventBus.getInstance().post(CommentDeleteEvent(commentId))
        presenter.view?.dismissDialog()
        presenter.view?.refreshRecordingState()

    }

    override fun onFailure(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "delete", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        // The failure toast uses the recording-delete string, the same one DeleteRecordingCallback
        // shows.
        showShort(ResourceUtils.getString(R.string.failed_to_delete_recording))
    }

    override fun onNetError(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
