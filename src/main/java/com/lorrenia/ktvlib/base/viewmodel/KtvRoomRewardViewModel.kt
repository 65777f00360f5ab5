package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import io.reactivex.disposables.CompositeDisposable
import ktvapi.KtvApiClient
import rx.RxSchedulers

/**
 * The room reward popup's request: [requestReward] takes the reward a popup's reward data stands for from the room's
 * API; [requestStatus] gives its result (the result popup's config) or its failure's message.
 */
class KtvRoomRewardViewModel : ViewModel() {
    private val status = MutableLiveData<RequestStatusBean<Any>>()
    private val disposables = CompositeDisposable()

    fun requestStatus(): LiveData<RequestStatusBean<Any>> = status

    fun requestReward(rewardData: String?) {
        disposables.add(KtvApiClient.get().receiveRoomReward(rewardData.orEmpty())
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                status.value = if (rsp.isSuccess && rsp.data != null) RequestStatusBean(ReqState.SUCCESS, data = rsp.data)
                else RequestStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
            }, { status.value = RequestStatusBean(ReqState.FAIL, message = it.message) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
