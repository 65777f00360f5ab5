/*
 * Fetches the full audio effect list from the server and stores it locally. The request runs on
 * the IO dispatcher inside a flow. The JSON reply is parsed into SMAudioPriceResult, saved through
 * AudioEffectManager and passed to success. Errors are mapped by ErrorMapper, and code "-3" ends
 * quietly without calling failure.
 */
package com.lorrenia.baserecord.general.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.quasato.audio.SMAudioPriceResult
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class CommonEffectsViewModel : BaseViewModel() {

    /**
     * 加载音效到本地数据
     * @param withSmartEffect 是否加载智能音效
     * @param success 加载成功回调
     * @param failure 加载错误回调
     */
    fun loadEffects(
        withSmartEffect: Boolean,
        success: (SMAudioPriceResult) -> Unit = {},
        failure: (message: String) -> Unit = {}
    ) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/audio/effects-all" }
        // The flag is sent as the with_smart_effect request parameter.
        request.params { "with_smart_effect" to withSmartEffect }
        repo.req = request
        flow {
            // If execute returns anything other than a String, the cast throws, and the first
            // catch below reports it.
            val json = repo.execute(repo.req) as String
            val gson = Gsons.gson()
            // runCatching turns a Gson parse error into null. A null result from fromJson also
            // ends up here. Both cases throw, so bad JSON always reaches the catch instead of
            // emitting.
            val response = runCatching { gson.fromJson(json, SMAudioPriceResult::class.java) }
                .getOrNull() as BaseResponse?
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            // This cast cannot fail, because the value came from fromJson with the
            // SMAudioPriceResult class.
            emit(response as SMAudioPriceResult)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = ErrorMapper.parseError(e)
                // Code "-3" is treated as a cancellation. The Cancel result is discarded and
                // failure is not called.
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    // Only the message half of the mapped error pair is passed to the caller.
                    val p = RspResult.Failure(pair).p
                    failure.invoke(p.second)
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value as SMAudioPriceResult
                // The result is saved before success runs, so the callback can already read the
                // local data.
                AudioEffectManager.getInstance().save(value)
                success.invoke(value)
            }
            // errors thrown by the success callback are reported the same way
            .catch { e ->
                val pair = ErrorMapper.parseError(e)
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    failure.invoke(p.second)
                }
            }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }
}
