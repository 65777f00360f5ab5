/*
 * When message 5002 arrives, checks whether the current liveId may be shared and exposes loading
 * and enabled states as read-only LiveData. shareLoadingData receives true before the request and
 * false on either outcome.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.b0_2 as MutableLiveData
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.ToastUtils
import network.RxSchedulers
import liveapi.LiveApiClient

class LiveShareLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    /**
     * Only ever given true in this class, so sharing is never disabled here.
     */
    private val shareEnabledData = MutableLiveData<Boolean>()
    val shareEnabledLiveData: LiveData<Boolean> = shareEnabledData

    private val shareLoadingData = MutableLiveData<Boolean>()
    val shareLoadingLiveData: LiveData<Boolean> = shareLoadingData

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            5002 -> {
                requestShareCheck()
            }
        }
    }

    /**
     * 请求分享数据检测
     */
    private fun requestShareCheck() {
        shareLoadingData.m(true)
        LiveApiClient.liveService()
            .shareCheck(this.liveId)
            .compose(RxSchedulers.composeApi())
            .subscribe({
                shareLoadingData.m(false)
                if (it.isSuccess) {
                    shareEnabledData.m(true)
                } else {
                    // A failed check with an empty errorMsg changes nothing except the loading
                    // state.
                    if (!TextUtils.isEmpty(it.errorMsg)) {
                        ToastUtils.show(it.errorMsg)
                    }
                }
            }, {
                shareLoadingData.m(false)
                // A transport error still enables sharing, unlike a failed API result.
                shareEnabledData.m(true)
            })
            .bindLifecycle()
    }
}
