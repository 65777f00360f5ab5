/*
 * Runs two independent requests, each with its own status LiveData. loadSubscribeInfo sets LOADING
 * on reqStatus, fetches gold-store-info and parses it into subscribeInfo before setting SUCCESS,
 * or sets FAIL with the mapped error message. purchase does the same on buyStatus and also calls
 * back onSuccess or onError. Both run in viewModelScope, so they stop when the view model is
 * cleared. A failed reload leaves subscribeInfo at its last value.
 */
package com.lorrenia.quasato.share.pro.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.share.pro.bean.ProSubscribeGoldInfoResult
import com.lorrenia.quasato.share.pro.repository.ProSubscribeGoldRepository
import kotlinx.coroutines.launch

/**
 * The gold (in-app coins) Pro sheet: its offers from the server, and a purchase paid in gold
 * (`shop/pro/gold-subscribe`, [ProSubscribeGoldRepository]), which only the server's code 0 confirms.
 */
class ProSubscribeGoldViewModel : BaseViewModel() {

    val subscribeInfo = MutableLiveData<ProSubscribeGoldInfoResult?>()
    val reqStatus = MutableLiveData<ReqStatusBean>()
    val buyStatus = MutableLiveData<ReqStatusBean>()

    /** Loads the gold offers for [source]; [selectedSkuDays] is the offer length chosen on the page below (0: none). */
    fun loadSubscribeInfo(source: String, selectedSkuDays: Int) {
        // Uses setValue, so this must be called on the main thread.
        reqStatus.value = ReqStatusBean(ReqState.LOADING)
        val request = object : SimpleBaseRequest() {}
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/shop/pro/gold-store-info" }
        // The server gets the page's source and the chosen offer length.
        request.params {
            "source" to source
            "sku_days" to selectedSkuDays
        }
        val repo = object : SimpleRepo<ProSubscribeGoldInfoResult>() {}
        repo.req = request
        viewModelScope.launch {
            try {
                // If execute returns something other than a String, the cast throws and the catch
                // below reports FAIL.
                val json = repo.execute(repo.req) as String
                subscribeInfo.value = Gsons.getGson().fromJson(json, ProSubscribeGoldInfoResult::class.java)
                reqStatus.value = ReqStatusBean(ReqState.SUCCESS)
            } catch (e: Exception) {
                // The second part of ErrorMapper.parseError's result is the message the status
                // carries.
                reqStatus.value = ReqStatusBean(ReqState.FAIL, message = ErrorMapper.parseError(e).second)
            }
        }
    }

    /** Buys [skuId] for [uiPrice] gold; [onError] gets the server's code and message. */
    fun purchase(
        skuId: String,
        uiPrice: Int,
        isAutoRenew: Boolean,
        onSuccess: (skuId: String?) -> Unit,
        onError: (errorCode: String, errorMsg: String, skuId: String?) -> Unit
    ) {
        // LOADING is set at once, before the request runs.
        buyStatus.value = ReqStatusBean(ReqState.LOADING)
        val repo = ProSubscribeGoldRepository(skuId, uiPrice, isAutoRenew)
        viewModelScope.launch {
            try {
                val rsp = Gsons.getGson().fromJson(repo.execute(repo.req), repo.rspClass)
                // buyStatus is set before the callback runs, so observers see the new state first.
                buyStatus.value = ReqStatusBean(if (rsp.isSuccess) ReqState.SUCCESS else ReqState.FAIL)
                // A reply that is not a success passes its code as text, with an empty message
                // when there is none.
                if (rsp.isSuccess) onSuccess(skuId) else onError(rsp.code.toString(), rsp.msg ?: "", skuId)
            } catch (e: Exception) {
                buyStatus.value = ReqStatusBean(ReqState.FAIL)
                val error = ErrorMapper.parseError(e)
                // Any exception ends here, whether from the network, the parse or the coroutine's
                // own cancellation. The first part of the mapped error serves as the code.
                onError(error.first, error.second ?: "", skuId)
            }
        }
    }
}
