package com.lorrenia.ktvlib.base.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean

/**
 * The view model of a [BasePageFragment] list: [loadData] fetches a page and reports each step
 * through [updateState]; the fragment follows [requestStatus].
 */
abstract class PageViewModel : BaseViewModel() {

    private val status = MutableLiveData<RequestStatusBean<List<Any>>>()

    fun requestStatus(): LiveData<RequestStatusBean<List<Any>>> = status

    /** Fetches the first page when [refresh], else the next one. */
    abstract fun loadData(refresh: Boolean)

    fun loadPage(isRefresh: Boolean) = loadData(isRefresh)

    /** True while the last status carried no items. */
    fun isDataEmpty(): Boolean = status.value?.data.isNullOrEmpty()

    /** Reports a step of the load with the items held so far (a copy, so later changes don't leak). */
    fun updateState(state: ReqState, errorCode: Int? = null, errorMsg: String? = null, data: List<Any>? = null) {
        status.postValue(RequestStatusBean(state, errorCode, data = data?.toList(), errorMsg = errorMsg))
    }
}
