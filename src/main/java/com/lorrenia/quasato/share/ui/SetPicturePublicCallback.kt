/*
 * Handles the server's answer to making the presenter's picture public. Success marks "success",
 * logs a "public" event, sets the picture's isPublic, broadcasts a PictureVisibilityEvent, shows a
 * toast and refreshes the view. A server error logs "failed" and shows a toast, leaving isPublic
 * unchanged.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import picture.PictureVisibilityEvent
import eventbus.EventBus
import okhttp3.ResponseBody as d0_2
import network.ResponseCallback
import analytics.AnalyticsTracker
import logging.LogParams

/**
 * 将图片设置为公开的回调
 */
class SetPicturePublicCallback(private val params: HashMap<String, Any?>,
                               private val presenter: PlayDetailSharePresenter) : ResponseCallback<d0_2>() {
    override fun onComplete() {}

    override fun onSuccess(model: d0_2?) {
        params["result"] = "success"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "public", (presenter.getContext() as LogParams).getSourceName(), params)
        // The flag is set before the event is built, and getPicture() is read again for the id; if
        // the presenter has no picture, the event carries a null id.
        presenter.getPicture()?.isPublic = true
        EventBus.getInstance().post(PictureVisibilityEvent(presenter.getPicture()?.id, true))
        showShort(ResourceUtils.getString(R.string.play_detail_set_public_tip))
        (presenter.getView() as RecordingView?)?.refreshRecordingState()
    }

    override fun onError(code: Int, message: String?) {
        params["result"] = "failed"
        AnalyticsTracker.getInstance().logEvent(presenter.getPageName(), "public", (presenter.getContext() as LogParams).getSourceName(), params)
        showShort(ResourceUtils.getString(R.string.play_detail_set_public_fail_tip))
    }

    /**
     * A network failure neither logs analytics nor touches the picture.
     */
    override fun onFailure(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error_toast))
    }
}
