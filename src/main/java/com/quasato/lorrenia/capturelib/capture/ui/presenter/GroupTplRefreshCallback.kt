/*
 * Shows refreshed group templates only when refresh is true. Unlike the ditto refresh path, it
 * caches nothing. Errors and completion are ignored.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import network.ApiSubscriber

class GroupTplRefreshCallback(private val refresh: Boolean, private val presenter: CaptureFragmentPresenterImpl) : ApiSubscriber<List<GroupTplBean>>() {

    override fun onSuccess(data: List<GroupTplBean>) {
        if (refresh) {
            presenter.getMvpView()?.showGroupList(data)
        }
    }

    override fun onApiError(code: Int, message: String) = Unit

    override fun onFinish() = Unit

    override fun onNetError(tr: Throwable) = Unit
}
