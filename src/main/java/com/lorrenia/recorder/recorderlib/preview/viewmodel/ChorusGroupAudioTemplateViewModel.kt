/*
 * Fetches the collab-group audio template on the IO dispatcher, parses the JSON reply into a
 * ChorusGroupAudioTemplateResponse and hands it to the success callback on viewModelScope. Errors
 * go through mapError: a "-3" code is dropped silently, and any other error is shown as a toast
 * and passed to the failure callback.
 */
package com.lorrenia.recorder.recorderlib.preview.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper.mapError
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.player.template.bean.ChorusGroupAudioTemplateResponse
import com.lorrenia.stvideosdk.core.VideoSdkInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ChorusGroupAudioTemplateViewModel: BaseViewModel() {

    private fun templateApiPath(): String {
        return "/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/audio-template"
    }

    private fun sdkVersionParam(): Pair<String, Any> {
        // Sends the SDK version under the key sdk_version; the argument 11 is passed to getVersion
        // unchanged.
        return "sdk_version" to VideoSdkInfo.getInstance().getVersion(11)
    }

    fun getAudioTemplate(success: (ChorusGroupAudioTemplateResponse) -> Unit, failure: (String) -> Unit) {
        val repo = object : SimpleRepo<ChorusGroupAudioTemplateResponse>() {}
        val request = object : SimpleBaseRequest() {}
        // The URL still holds {flavor}, {language} and {density} placeholders, which the request
        // layer is left to fill in.
        request.url { templateApiPath() }
        request.params { sdkVersionParam() }
        repo.req = request
        flow {
            val result = repo.execute(repo.req)
            // A null result and a Gson parse error both become null here, so each ends as a
            // JsonSyntaxException that the first catch reports through failure.
            val response = runCatching {
                Gsons.getGson().fromJson(result, ChorusGroupAudioTemplateResponse::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = mapError(e)
                // code "-3" marks a cancelled request
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    ToastUtils.show(p.second)
                    failure(p.second)
                }
            }
            .onEach {
                success(RspResult.Success(it).value)
            }
            .catch { e ->
                val pair = mapError(e)
                // code "-3" marks a cancelled request
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    ToastUtils.show(p.second)
                    failure(p.second)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

}
