/*
 * Handles the server's answer to deleting a comment, where the body is a Retrofit Response with no
 * content. onSuccess only broadcasts a CommentDeletedEvent on the event bus. onComplete reads the
 * base class's getSuccess() flag to fill in "result" and log a "delete" event. It then picks
 * either a success toast that also dismisses the dialog and refreshes the view, or a failure
 * toast.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import eventbus.EventBus
import app.core.state.CommentDeletedEvent
import network.ResponseCallback
import retrofit2.Response as q_2
import analytics.AnalyticsTracker
import logging.LogParams

/**
 * 删除评论的回调
 */
class DeleteCommentCallback(private val params: HashMap<String, Any?>,
                            private val presenter: PlayDetailSharePresenter) : ResponseCallback<q_2<Void>>() {
    override fun onSuccess(callStatus: q_2<Void>) {
        // Posts a new event with no arguments, so listeners learn only that a comment was removed,
        // not which one.
        EventBus.getInstance().post(CommentDeletedEvent())
    }

    /**
     * All reporting happens here, keyed on getSuccess(), so onError and onFailure stay empty.
     */
    override fun onComplete() {
        params["result"] = if (getSuccess()) "success" else "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "delete", (presenter.getContext() as LogParams).getSourceName(), params)
        if (getSuccess()) {
            showShort(ResourceUtils.getString(R.string.comment_delete_success_default))
            (presenter.getView() as RecordingView?)?.dismissDialog()
            (presenter.getView() as RecordingView?)?.refreshRecordingState()
        } else {
            showShort(ResourceUtils.getString(R.string.failed_to_delete_recording))
        }
    }

    override fun onError(code: Int, message: String?) {}

    override fun onFailure(tr: Throwable) {}
}
