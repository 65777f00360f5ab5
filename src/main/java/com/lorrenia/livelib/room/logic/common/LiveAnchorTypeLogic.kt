/*
 * Fetches the anchor's "live" tags from the online API and keeps the anchor type list from the
 * response. Call loadAnchorTypes to fill anchorTypes; until a request succeeds, the property stays
 * null.
 */
package com.lorrenia.livelib.room.logic.common

import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.online.bean.AnchorRoomTagData
import com.lorrenia.quasato.online.bean.BaseResponseBean
import onlineapi.OnlineApiClient
import disposable.Disposable
import rxutil.RxSchedulers
import network.ApiSubscriber

class LiveAnchorTypeLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    /**
     * Null until a load succeeds. A response without data sets it back to null, and API or network
     * errors leave the previous value unchanged.
     */
    var anchorTypes: List<String>? = null
        private set

    fun loadAnchorTypes() {
        OnlineApiClient.getService().getAnchorOrRoomTag("live", anchorUid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ApiSubscriber<BaseResponseBean<AnchorRoomTagData>>() {
                override fun onSuccess(model: BaseResponseBean<AnchorRoomTagData>) {
                    anchorTypes = model.data?.getAnchorType()
                }

                override fun onApiError(code: Int, message: String) {
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onFinish() {
                }

                // Handing the subscription to addDisposable ties the request to this logic's
                // lifetime in the base class.
                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    addDisposable(disposable)
                }
            })
    }

}
