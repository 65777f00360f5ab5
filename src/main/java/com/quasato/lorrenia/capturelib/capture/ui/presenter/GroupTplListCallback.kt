/*
 * Handles the initial group-template load the same way as the ditto list. A non-empty result is
 * shown and recorded in the shared hasData flag. onFinish requests a refresh, passing true when
 * nothing was shown.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import kotlin.jvm.internal.Ref
import network.ApiSubscriber

class GroupTplListCallback(private val hasData: Ref.BooleanRef, private val presenter: CaptureFragmentPresenterImpl) : ApiSubscriber<List<GroupTplBean>>() {

    override fun onSuccess(data: List<GroupTplBean>) {
        hasData.element = data.isNotEmpty()
        if (hasData.element) {
            presenter.getMvpView()?.showGroupList(data)
        }
    }

    override fun onFinish() {
        presenter.refreshGroupTemplates(!hasData.element)
    }

    override fun onApiError(code: Int, message: String) = Unit

    override fun onNetError(tr: Throwable) = Unit
}
