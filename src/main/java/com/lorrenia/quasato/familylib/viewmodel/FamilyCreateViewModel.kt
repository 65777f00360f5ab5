/*
 * Sends two family requests and exposes each outcome as LiveData holding an ApiResult. Each public
 * method creates a fresh MutableLiveData, wraps it in a callback, subscribes that callback to an
 * ApiClientHolder request and passes the callback's disposable to addDispose before returning the
 * LiveData. Both callbacks map their outcomes the same way. An API error becomes an error result
 * with the server message, or a default string when it is null. A network failure becomes an error
 * result with a fixed string, and a success becomes a success result.
 */
package com.lorrenia.quasato.familylib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familyinterface.bean.CreateFamilyInfo
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import framework.RxSchedulers
import response.ContestResponse
import api.ApiClientHolder
import callback.ResponseCallback

class FamilyCreateViewModel : BaseViewModel() {

    /**
     * Every call starts a new request and returns its own LiveData, so the caller must observe the
     * instance returned by that call.
     */
    fun getCreateFamilyConfirm(): LiveData<ApiResult<CreateFamilyInfo>> {
        val dataLiveData = MutableLiveData<ApiResult<CreateFamilyInfo>>()

        val observer = CreateFamilyCallback(dataLiveData)
        ApiClientHolder.get().getCreateFamilyConfirmStr()
                .p0(yl0.a_2.a())
                .K0(gm0.a_2.b())
                .d(observer)

        // The disposable is read from the callback only after the subscribe call has been made on
        // it.
        addDispose(observer.disposable)
        return dataLiveData
    }

    /**
     * 用修改的方法更新标签, 只传入选中的标签
     */
    fun modifyFamily2(selectedList: List<FamilyTraitLabel>): LiveData<ApiResult<Boolean>> {
        val resultData = MutableLiveData<ApiResult<Boolean>>()
        val callback = ModifyFamilyCallback(resultData)

        // Only the selected labels are set on the request bean; every other field keeps its
        // constructor default.
        val request = FamilyCreateBean(familyLabelValue = selectedList)

        ApiClientHolder.get().modifyFamily(request)
                .p(RxSchedulers.applySchedulers())
                .d(callback)

        addDispose(callback.disposable)
        return resultData
    }

    /**
     * Its onFinish is empty, so all outcome handling happens in the error and success overrides.
     */
    class CreateFamilyCallback(private val result: MutableLiveData<ApiResult<CreateFamilyInfo>>) : ResponseCallback<CreateFamilyInfo>() {

        override fun onApiError(code: Int, msg: String?) {
            // A null server message falls back to the default error string, so the message is
            // never null.
            result.m(ApiResult.buildError(
                message = msg ?: ResourceUtils.getString(R.string.request_error_default)
            ))
        }

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
            // The throwable is dropped, so every network failure produces the same message
            // whatever its cause.
            result.m(ApiResult.buildError(
                message = ResourceUtils.getString(R.string.request_failed)
            ))
        }

        override fun onSuccess(response: CreateFamilyInfo?) {
            // A null response is passed through, so observers can receive a success result with no
            // data.
            result.m(ApiResult.buildSuccess(response))
        }
    }

    /**
     * 更新家族
     */
    class ModifyFamilyCallback(private val result: MutableLiveData<ApiResult<Boolean>>) : ResponseCallback<ContestResponse>() {

        override fun onApiError(code: Int, msg: String?) {
            result.m(ApiResult.buildError(
                message = msg ?: ResourceUtils.getString(R.string.request_error_default)
            ))
        }

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
            result.m(ApiResult.buildError(
                message = ResourceUtils.getString(R.string.request_failed)
            ))
        }

        override fun onSuccess(response: ContestResponse?) {
            // The ContestResponse body is ignored, and any success is reported as true.
            result.m(ApiResult.buildSuccess(true))
        }


    }

}
