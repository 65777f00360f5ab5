/*
 * Reports the outcome of the unwanted request. Success and failure each write "result" into the
 * caller's params map and send an "unwanted" analytics event tagged with the presenter's page name
 * and log source. Success also refreshes the recording state, then dismisses the dialog and shows
 * a tip, while a network error only shows a toast. onComplete then checks the presenter's tweet
 * and calls showAdultRestriction with the user id when both the tweet and the current user are
 * adult.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showAdultRestriction
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import ly.ContestResponse
import app.session.UserManager
import qy.ResponseCallback
import vx.AnalyticsTracker
import yx.LogParams

/**
 * Handles the result of marking a tweet as unwanted; on completion applies the adult restriction
 * when both the tweet and the current user are marked adult.
 */
class CloseRecordingAdultCallback(private val params: HashMap<String, Any?>, private val presenter: PlayDetailSharePresenter) : ResponseCallback<ContestResponse>() {

    override fun onSuccess(model: ContestResponse?) {
        params["result"] = "success"
        // The presenter's context must implement LogParams, or this cast throws a
        // ClassCastException before anything is tracked.
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "unwanted", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)

        presenter.view?.refreshRecordingState()

        presenter.view?.dismissDialog()
        showShort(ResourceUtils.getString(R.string.trend_close_recording_tips))
    }

    override fun onFailure(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(PlayDetailSharePresenter.getPageName(presenter), "unwanted", (PlayDetailSharePresenter.getContext(presenter) as LogParams).logSource, params)
    }

    override fun onNetError(tr: Throwable) {
        showShortRes(R.string.network_error_toast)
    }

    override fun onComplete() {
        val tweet = PlayDetailSharePresenter.getTweet(presenter)
        // Comparing with true also covers a missing tweet, and a null current user skips the
        // restriction.
        if (tweet?.isAdult == true) {
            val info = UserManager.getCurrentUser()
            if (info != null && info.isAdult) {
                showAdultRestriction(UserManager.getUserId())
            }
        }
    }
}
