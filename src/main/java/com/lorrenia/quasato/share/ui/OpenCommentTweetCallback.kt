/*
 * Reports the outcome of turning comments on for the presenter's tweet. Success tracks an
 * "open_comment" event, shows the tip and refreshes the view, posting no bus event. Failure tracks
 * "failed", and both failure and network error write 2 to the tweet's commentStatus before their
 * toasts. onComplete is empty.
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
 * Handles the result of opening comments on a tweet; on failure the comment status is reset.
 */
class OpenCommentTweetCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>(){

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "open_comment", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        showShort(ResourceUtils.getString(R.string.turn_on_commenting))
        presenter.view?.refreshRecordingState()
    }

    override fun onFailure(code: Int, message: String) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "open_comment", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
        // Tweets get 2 here while recordings get 1 in OpenCommentRecordingCallback, so the value
        // written depends on the content type.
        PlayDetailSharePresenter.getTweet(presenter)?.commentStatus = 2
        showShort(ResourceUtils.getString(R.string.play_detail_open_comment_error_tip))
    }

    override fun onNetError(tr: Throwable) {
        // No analytics on a network error; the status reset matches onFailure.
        PlayDetailSharePresenter.getTweet(presenter)?.commentStatus = 2
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onComplete() {
    }
}
