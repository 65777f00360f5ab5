/*
 * Handles the initial ditto list load. A non-empty result is shown and recorded in the shared
 * hasData flag. onFinish then asks the presenter to refresh, passing true when nothing was shown.
 * Errors change nothing here.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.quasato.lorrenia.capturelib.ditto.DittoBean
import kotlin.jvm.internal.Ref
import network.ApiSubscriber

class DittoListCallback(private val hasData: Ref.BooleanRef, private val presenter: CaptureFragmentPresenterImpl) : ApiSubscriber<List<DittoBean>>() {

    override fun onSuccess(data: List<DittoBean>) {

        hasData.element = data.isNotEmpty()

        if (hasData.element) {
            presenter.getMvpView()?.showDittoList(data)
        }
    }

    override fun onFinish() {
        presenter.refreshDittoCache(!hasData.element)
    }

    override fun onApiError(code: Int, message: String) = Unit

    override fun onNetError(tr: Throwable) = Unit
}
