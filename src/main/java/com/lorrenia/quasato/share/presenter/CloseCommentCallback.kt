/*
 * Handles the server reply to a request that closes comments on a tweet. On success and on a
 * server error it writes the outcome into the caller's params map, logs a "close_comment"
 * analytics event and shows a toast. Both failure paths set the tweet's commentStatus to 1, while
 * the success path refreshes the view instead.
 */
package com.lorrenia.quasato.share.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import response.ContestResponse
import network.ResponseCallback
import analytics.AnalyticsTracker
import account.AccountManager2

class CloseCommentCallback(
    val params: MutableMap<String, Any>,
    private val presenter: PlayDetailSharePresenter
) : ResponseCallback<ContestResponse>() {
    override fun onComplete() {
    }

    override fun onError(code: Int, message: String) {
        // Writes into the map the caller passed in, so this overwrites any earlier "result" value
        // and the caller sees the change.
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "close_comment",
            AccountManager2.getInstance().userId,
            params
        )
        // The tweet bean may be null, and then no status is written. OpenCommentCallback writes 2
        // on its failure paths.
        presenter.getTweetBean()?.commentStatus = 1
        showShort(ResourceUtils.getString(R.string.play_detail_close_comment_error_tip))
    }

    /**
     * A network failure sets the same status as onError but logs no analytics event.
     */
    override fun onFailure(throwable: Throwable) {
        presenter.getTweetBean()?.commentStatus = 1
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }

    override fun onSuccess(model: ContestResponse) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(
            presenter.getPageName(),
            "close_comment",
            AccountManager2.getInstance().userId,
            params
        )
        showShort(ResourceUtils.getString(R.string.turn_off_commenting))
        presenter.getView().refreshData()
    }
}
