package com.lorrenia.ktvlib.presenter

import app.AppHolder
import app.ktv.view.PkMatchingPresenter
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkApplyCancelRes
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKApplyCancelRequest
import rx.RxSchedulers

/**
 * Cancelling a match withdraws the room's application on the gateway (33554721). Once it is
 * withdrawn the room's PK page stops its retries and its loading (740017), and the dialog closes.
 */
class PkMatchingPresenterImpl : PkMatchingPresenter() {
    override fun cancelMatching() {
        addDisposable(
            AppHolder.request<KtvRoomPkApplyCancelRes>(KtvRoomPKApplyCancelRequest())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    AppHolder.sendEvent(740017, null)
                    view?.close()
                }, {
                    view?.close()
                })
        )
    }
}
