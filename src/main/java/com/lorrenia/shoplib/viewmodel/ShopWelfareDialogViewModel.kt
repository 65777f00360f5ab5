/*
 * Opens a lucky bag by requesting a fixed endpoint, parsing the JSON reply into an
 * OpenBlessingBagResponse and publishing it through result. The request and parsing run inside a
 * flow on the IO dispatcher. Collection happens in viewModelScope, so work stops when the view
 * model is cleared. Failures go through ErrorMapper: code "-3" is dropped silently, and any other
 * code shows its message as a toast.
 */
package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.shoplib.data.OpenBlessingBagResponse
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ShopWelfareDialogViewModel : BaseViewModel() {

    /**
     * Set only after a successful parse, so observers receive nothing when the request or parsing
     * fails.
     */
    val result = MutableLiveData<OpenBlessingBagResponse>()

    private fun getOpenUrl(): String {
        // The brace placeholders are returned as they are; nothing in this class fills them in.
        return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/shop-lucky-bag-open"
    }

    fun openBlessingBag() {
        val simpleRepo: SimpleRepo<SimpleRepo.Resp> = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request: SimpleBaseRequest = object : SimpleBaseRequest() {}
        request.url { getOpenUrl() }
        // The request must be attached here because execute reads it back from simpleRepo.req.
        simpleRepo.req = request
        flow<OpenBlessingBagResponse> {
            // A non-String result fails this cast, and the first catch below handles it like any
            // network error.
            val json = simpleRepo.execute(simpleRepo.req) as String
            // Any parse failure is reported as a JsonSyntaxException
            val response = runCatching {
                // Both a thrown exception and a null result from fromJson lead to the throw below.
                Gsons.getGson().fromJson(json, OpenBlessingBagResponse::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val error = ErrorMapper.parseError(e)
                // This catch handles upstream failures, and the flow then completes without
                // emitting, so onEach never runs.
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    ToastUtils.show(RspResult.Failure(error).p.second as String)
                }
            }
            .onEach { response ->
                result.value = RspResult.Success(response).value as OpenBlessingBagResponse
            }
            .catch { e ->
                val error = ErrorMapper.parseError(e)
                // Catches failures raised in onEach, such as the cast or setting the LiveData
                // value.
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    ToastUtils.show(RspResult.Failure(error).p.second as String)
                }
            }
            .onCompletion {
                // Runs after success and after a caught failure alike.
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
    }
}
