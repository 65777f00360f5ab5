/*
 * Fetches the contacts page's tab list on an IO thread and reports the outcome as one
 * ReqStatusBean on statusLiveData. If the server marks the response unsuccessful, the result is
 * FAIL with its error code and message. A successful response with no tabs becomes EMPTY, and
 * anything else becomes SUCCESS carrying the tabs. API errors and network errors also become FAIL,
 * the latter with a fixed string resource.
 */
package com.lorrenia.quasato.feature.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.square.PartySquareContactMoreTabsBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.resource.R
import ra0.RxSchedulers
import t90.ApiSubscriber
import ze0.PartyHttpClient

/** The party square contacts page's tabs (`get-more-tabs`): SUCCESS with the tabs, EMPTY with none, FAIL with the server's message. */
class PartySquareContactViewModel : BaseViewModel() {

    private val status = MutableLiveData<ReqStatusBean>()
    val statusLiveData: LiveData<ReqStatusBean> = status

    fun refresh() {
        val subscriber = object : ApiSubscriber<BaseResponseBean<PartySquareContactMoreTabsBean>>() {
            override fun onSuccess(model: BaseResponseBean<PartySquareContactMoreTabsBean>) {
                val tabs = model.data
                // postValue is used because, with subscribeOn io and no observeOn, these callbacks
                // run off the main thread.
                status.postValue(
                    if (!model.isSuccess) ReqStatusBean(ReqState.FAIL, model.dmError, model.errorMsg)
                    else if (tabs?.moreTabList.isNullOrEmpty()) ReqStatusBean(ReqState.EMPTY)
                    else ReqStatusBean(ReqState.SUCCESS, data = tabs)
                )
            }

            override fun onApiError(code: Int, message: String) {
                status.postValue(ReqStatusBean(ReqState.FAIL, code, message))
            }

            override fun onNetError(e: Throwable) {
                status.postValue(ReqStatusBean(ReqState.FAIL, message = ResourceUtils.getString(R.string.ML)))
            }
        }
        PartyHttpClient.instance().partyApiService().getSocialMoreTabsList()
            .subscribeOn(RxSchedulers.io())
            .subscribe(subscriber)
        // Hands this subscription to the base view model's disposables, adding one more on every
        // refresh call.
        addDispose(subscriber.disposable())
    }
}
