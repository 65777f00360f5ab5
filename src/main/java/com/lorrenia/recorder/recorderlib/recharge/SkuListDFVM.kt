/*
 * Sends a purchase request for an effect SKU and a template SKU, then hands the parsed result to
 * caller callbacks. recharge builds a POST request with the path and both SKU ids, runs it through
 * a repository on the IO dispatcher, and parses the string body with Gson. Errors become a code
 * and message pair that goes to failure unless it marks cancellation. The flow runs in
 * viewModelScope, so it stops when the view model is cleared.
 */
package com.lorrenia.recorder.recorderlib.recharge

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.recorderinterfacelib.bean.RecharceResBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*

class SkuListDFVM : BaseViewModel() {

    var selectedEffectSkuId: String = ""

    var selectedTemplateSkuId: String = ""

    // Callbacks are invoked from the flow collector in viewModelScope, not on the IO dispatcher
    // that runs the network call.
    fun recharge(
        effectSkuId: String,
        templateSkuId: String,
        success: (response: RecharceResBean, code: Int, message: String?) -> Unit,
        failure: (code: Int, message: String?) -> Unit
    ) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { urlPath() }
        request.reqMode { httpMethod() }
        // Both SKU ids are added as parameters even when empty, since nothing here rejects a blank
        // id.
        request.params { effectSkuParam(effectSkuId) }
        request.params { templateSkuParam(templateSkuId) }
        repo.req = request
        flow<RecharceResBean> {
            // A body that is not a String fails this cast and is handled by the catch below like
            // any other error.
            val json = repo.execute(repo.req) as String
            // Parse the raw response body; a parse failure is reported as a JsonSyntaxException
            val response = runCatching {
                Gsons.get().fromJson(json, RecharceResBean::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val errorPair = ErrorMapper.parseError(e)
                // "-3" marks a cancelled request, which is not reported
                if (errorPair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(errorPair).p
                    // A code that is not an integer becomes 0, so "E1" gives failure(0, message)
                    // while "500" gives failure(500, message).
                    failure(p.first.toIntOrNull() ?: 0, p.second)
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value
                // The code and message passed on come from the parsed bean itself, not from the
                // HTTP status.
                success(value, value.code, value.message)
            }
            .catch { e ->
                val errorPair = ErrorMapper.parseError(e)
                // "-3" marks a cancelled request, which is not reported
                if (errorPair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(errorPair).p
                    failure(p.first.toIntOrNull() ?: 0, p.second)
                }
            }
            .onCompletion {
                RspResult.Complete(null)
            }
            .launchIn(viewModelScope)
            .start()
    }

    private fun effectSkuParam(
        value: String
    ): Pair<String, String> = "effect_sku_id" to value

    private fun templateSkuParam(
        value: String
    ): Pair<String, String> = "tpl_sku_id" to value

    private fun httpMethod(): HttpMethod = HttpMethod.POST

    private fun urlPath(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/recording/effect-template/buy-expire"
}
