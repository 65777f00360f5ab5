/*
 * Receives refreshed ditto data. The data is shown only when refresh is true, but it is always
 * written to CacheStore under the presenter's ditto cache key, empty lists included. Errors and
 * completion are ignored.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import cache.CacheStore
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import com.lorrenia.quasato.core.toolkit.ext.ignoreResult as toast
import network.ApiSubscriber

class DittoRefreshCallback(private val refresh: Boolean, private val presenter: CaptureFragmentPresenterImpl) : ApiSubscriber<List<DittoBean>>() {

    override fun onSuccess(data: List<DittoBean>) {
        if (refresh) {
            presenter.getMvpView()?.showDittoList(data)
        }
        CacheStore.getInstance().put(presenter.dittoCacheKey(), data).toast()
    }

    override fun onApiError(code: Int, message: String) = Unit

    override fun onFinish() = Unit

    override fun onNetError(tr: Throwable) = Unit
}
