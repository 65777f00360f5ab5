/*
 * Fetches a chat group's family extra data and applies it to the UI. A flow runs the request on
 * the IO dispatcher and parses the JSON into ChatGroupFamilyExtraModel. Each outcome is wrapped as
 * an RspResult and passed to dispatchFamilyExtraResult on the main thread. Only a Success shows
 * the rank tip through a callback and updates the pendant LiveData.
 */
package com.lorrenia.chatlib.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.chatlib.chat.model.ChatGroupFamilyExtraModel
import com.lorrenia.chatlib.chat.model.FamilyPendantModel
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.parseError
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ChatGroupFamilyExtraViewModel : BaseViewModel() {
    private val pendantData = MutableLiveData<FamilyPendantModel>()
    /**
     * The same MutableLiveData instance as pendantData, which is set only when a successful result
     * carries a pendant.
     */
    val pendant = pendantData

    private fun familyExtraUrl() = "/api/v17/android/{flavor}/{language}/phone/{density}/chat/group/family-extra"

    private fun buildFamilyParams(familyId: String) = "family_id" to familyId

    fun acquireChatGroupFamilyExtra(familyId: String, onShowRankTip: (Pair<String, String?>) -> Unit) {
        val dataRepository = FamilyExtraRepo()
        val requester = object : SimpleBaseRequest() {}
        requester.url { familyExtraUrl() }
        requester.params { buildFamilyParams(familyId) }
        dataRepository.req = requester
        flow {
            // A non-String response throws ClassCastException, which the first catch turns into
            // Failure or Cancel.
            val json = dataRepository.execute(dataRepository.req) as String
            val gson = Gsons.getGson()
            // A parse exception or a null result both become a JsonSyntaxException, so bad JSON
            // reaches catch rather than emitting null.
            val familyExtra = runCatching {
                gson.fromJson(json, ChatGroupFamilyExtraModel::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(familyExtra)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val error = parseError(e)
                // An error code of "-3" from parseError is reported as Cancel and any other code
                // as Failure.
                if (error.second == "-3") {
                    dispatchFamilyExtraResult(RspResult.Cancel(), onShowRankTip)
                } else {
                    dispatchFamilyExtraResult(RspResult.Failure(error), onShowRankTip)
                }
            }
            .onEach { dispatchFamilyExtraResult(RspResult.Success(it), onShowRankTip) }
            .catch { e ->
                val error = parseError(e)
                if (error.second == "-3") {
                    dispatchFamilyExtraResult(RspResult.Cancel(), onShowRankTip)
                } else {
                    dispatchFamilyExtraResult(RspResult.Failure(error), onShowRankTip)
                }
            }
            .onCompletion { dispatchFamilyExtraResult(RspResult.Complete(), onShowRankTip) }
            .launchIn(viewModelScope)
    }

    /**
     * Only Success does work here; Cancel, Failure and Complete launch a coroutine that does
     * nothing.
     */
    private fun dispatchFamilyExtraResult(result: RspResult<ChatGroupFamilyExtraModel>, onShowRankTip: (Pair<String, String?>) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            if (result is RspResult.Success) {
                val familyExtra = result.value
                familyExtra.almeLinTipModel?.let { tipModel ->
                    val content = tipModel.content
                    if (!content.isNullOrEmpty()) {
                        // The tip is skipped when its timestamp equals registerTime, for example
                        // 100 against 100. A null timestamp is stored as 0L.
                        val shown = tipModel.timestamp == UserStore.registerTime
                        if (!shown) {
                            onShowRankTip(content to tipModel.deeplink)
                            UserStore.setLastPopupTime(tipModel.timestamp ?: 0L)
                        }
                    }
                }
                // The pendant updates whether or not a tip was shown.
                familyExtra.familyPendantModel?.let { pendant -> pendantData.value = pendant }
            }
        }
    }
}

private class FamilyExtraRepo : SimpleRepo<SimpleRepo.Resp>()
