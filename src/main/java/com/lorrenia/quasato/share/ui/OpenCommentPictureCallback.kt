/*
 * Reports the outcome of turning comments on for the presenter's picture. Success tracks an
 * "open_comment" event, shows the turned-on tip and refreshes the view. Failure and network error
 * both set the picture's isCommentOpen to false, and only failure also tracks "failed". Each shows
 * its own toast, and onComplete is empty.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import ly.ContestResponse
import qy.ResponseCallback
import vx.AnalyticsTracker
import yx.LogParams

/**
 * Handles the result of opening comments on a picture; on failure comments are marked closed again.
 */
class OpenCommentPictureCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) :ResponseCallback<ContestResponse>(){

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "open_comment", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        showShort(ResourceUtils.getString(R.string.turn_on_commenting))
        presenter.view?.refreshRecordingState()
    }

    override fun onFailure(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "open_comment", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        // With no picture on the presenter, the ?. call skips this write and only the toast
        // follows.
        PlayDetailSharePresenter.getPicture(presenter)?.isCommentOpen = false
        showShort(ResourceUtils.getString(R.string.play_detail_open_comment_error_tip))
    }

    override fun onNetError(tr: Throwable) {
        // A network error resets the flag the same way as onFailure but sends no analytics event.
        PlayDetailSharePresenter.getPicture(presenter)?.isCommentOpen = false
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onComplete() {
    }
}
