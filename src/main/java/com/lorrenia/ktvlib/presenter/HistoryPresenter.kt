package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.ktv.bean.RoomListBean
import contract.SingleRowPresenter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ktvapi.KtvApiClient

/** The rooms the user visited lately (HistoryFragment), a page at a time. No file held it; written as its sibling FamilyKtvPresenter. */
class HistoryPresenter : SingleRowPresenter() {

    override fun requestData(reset: Boolean): Observable<RoomListBean> {
        // After the last page (no callback) there is no next one.
        if (!reset && keyword.isNullOrEmpty()) return Observable.empty()
        return KtvApiClient.get().getVisitedRooms(if (reset) null else keyword)
            .subscribeOn(Schedulers.io())
            .map { if (!it.isSuccess || it.data == null) throw Exception(it.errorMsg) else it.data!! }
            .doOnNext { updateCallback(it.callback) }
    }
}
