/*
 * Fetches and saves a user's vocal range through the app's HTTP layer, each call running as a flow
 * launched in the view model's scope. getVoiceCheckInfo requests the stored range, parses it into
 * a VoiceRangeCheckResult, caches a valid result as JSON in UserStore and passes it to the
 * caller's callbacks. postVoiceCheckInfo sends the four values as POST parameters and, on success,
 * writes the same JSON shape into UserStore and AppConfig. Both methods share one error path:
 * parseError turns a throwable into a code and message pair, cancellation is set apart, and other
 * failures raise a toast.
 */
package com.lorrenia.recorder.recorderlib.voice.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.quasato.app.model.VoiceRangeCheckLocalData
import com.lorrenia.baserecord.bean.VoiceRangeCheckResult
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.parseError
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import network.HttpMethod
import settings.AppConfig

class VoiceRangeCheckViewModel : BaseViewModel() {

    /**
     * loading runs at once on the calling thread, before any network work; success or failure runs
     * later from the coroutine collecting the flow. If success itself throws, the second catch
     * calls failure as well.
     */
    fun getVoiceCheckInfo(loading: () -> Unit, success: (VoiceRangeCheckResult) -> Unit, failure: (String) -> Unit) {
        loading()
        // A new anonymous SimpleRepo and request are built on every call, so no request state is
        // shared between calls.
        val rep = object : SimpleRepo<SimpleRepo.Resp>() {}
        rep.req = object : SimpleBaseRequest() {}.apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/user/scale-lv" }
        }
        flow {
            val result = rep.execute(rep.req)
            val gson = Gsons.defaultGson()
            // A parse exception and a null parse result both become one JsonSyntaxException, so
            // the catch below handles a single error type.
            val response = runCatching { gson.fromJson(result, VoiceRangeCheckResult::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch {
                val error = parseError(it)
                // "-3" marks a cancelled request
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    // The second element of the parsed error pair is both toasted and passed to
                    // failure.
                    val p = RspResult.Failure(error).p
                    ToastUtils.showToastMessage(p.second)
                    failure(p.second)
                }
            }
            .onEach {
                val value = RspResult.Success(it).value
                val data = value.data
                // Only a non-null, valid payload is cached, with any missing field stored as 0.
                if (data != null && data.isValid()) {
                    UserStore.userHeaderUrl = Gsons.defaultGson().toJson(
                        VoiceRangeCheckLocalData(
                            value.data?.curMidi ?: 0,
                            value.data?.minMidi ?: 0,
                            value.data?.maxMidi ?: 0,
                            value.data?.gender ?: 0
                        )
                    )
                }
                // The caller gets the whole result even when nothing was cached above.
                success(value)
            }
            .catch {
                // This catch sits below onEach, so it handles exceptions thrown while caching or
                // inside success; the first catch only sees request and parsing errors.
                val error = parseError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(error).p
                    ToastUtils.showToastMessage(p.second)
                    failure(p.second)
                }
            }
            .onCompletion {
                // Runs both after a normal finish and after an error that a catch has handled.
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * No callbacks are taken: the caller sees only a toast on failure or the stored values on
     * success.
     */
    fun postVoiceCheckInfo(curMidi: Int, minMidi: Int, maxMidi: Int, gender: Int) {
        val rep = object : SimpleRepo<SimpleRepo.Resp>() {}
        rep.req = object : SimpleBaseRequest() {}.apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/user/scale-lv/save" }
            reqMode { HttpMethod.POST }
            params { "cur_midi" to curMidi }
            params { "min_midi" to minMidi }
            params { "max_midi" to maxMidi }
            params { "gender" to gender }
        }
        flow<NoBody> {
            val result = rep.execute(rep.req)
            // A response without an error carries no body to parse
            if (!result.contains("error")) {
                emit(NoBody())
            } else {
                val gson = Gsons.defaultGson()
                // A body containing "error" is parsed as NoBody; a failed parse throws, but a
                // successful parse still goes on to onEach as a success.
                val response = runCatching { gson.fromJson(result, NoBody::class.java) }.getOrNull()
                    ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                emit(response)
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                val error = parseError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).p
                    // Failures here show a fixed string resource, not the server's message.
                    ToastUtils.showToast(R.string.q50)
                }
            }
            .onEach {
                RspResult.Success(it).value
                // The values that were sent, not any server reply, are what get stored, as
                // identical JSON in both places.
                val data = VoiceRangeCheckLocalData(curMidi, minMidi, maxMidi, gender)
                UserStore.userHeaderUrl = Gsons.defaultGson().toJson(data)
                AppConfig.saveVoiceRangeData(Gsons.defaultGson().toJson(data))
            }
            .catch {
                // Handles exceptions from the storage steps in onEach, in the same way as the
                // catch above.
                val error = parseError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).p
                    ToastUtils.showToast(R.string.q50)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }
}
