/*
 * Fetches the community reasons list over HTTP on the IO dispatcher, parses the JSON into
 * CommunitySocialRuleResult and collects the flow in viewModelScope. A successful result is posted
 * to ruleResult together with the caller's flag. A failure whose code is not "-3" posts its
 * message to toastMessage.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunitySocialRuleResult
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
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

class CommunityRuleViewModel : BaseViewModel() {

    /**
     * The first value of the Pair is the isAutoShowTypeDialog argument, passed unchanged, so
     * observers can tell what the caller asked for.
     */
    private val ruleResultLiveData = MutableLiveData<Pair<String?, CommunitySocialRuleResult>>()
    val ruleResult: LiveData<Pair<String?, CommunitySocialRuleResult>>
        get() = ruleResultLiveData

    private val toastMessageLiveData = MutableLiveData<String>()
    val toastMessage: LiveData<String>
        get() = toastMessageLiveData

    /**
     * Each call builds a fresh repo and request and launches a new collection, and nothing here
     * cancels an earlier one, so overlapping calls each publish a result.
     */
    fun loadRules(isAutoShowTypeDialog: String?) {
        val url = "/api/v17/android/{flavor}/{language}/phone/{density}/community/reasons"
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { url }
        repo.req = request
        flow<CommunitySocialRuleResult> {
            val json = repo.execute(repo.req)
            // A parse that throws and a parse that returns null both end in JsonSyntaxException,
            // so the catch below treats bad JSON the same as a network error.
            val result = runCatching {
                Gsons.getGson().fromJson(json, CommunitySocialRuleResult::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(result)
        }.flowOn(Dispatchers.IO).catch {
            val error = ErrorMapper.parseError(it)
            // "-3" marks a cancelled request
            if (error.first == "-3") {
                RspResult.Cancel()
            } else {
                val p = RspResult.Failure(error).p
                toastMessageLiveData.value = p.second
            }
        }.onEach {
            val value = RspResult.Success(it).value
            ruleResultLiveData.value = isAutoShowTypeDialog to value
        }.catch {
            val error = ErrorMapper.parseError(it)
            if (error.first == "-3") {
                RspResult.Cancel()
            } else {
                val p = RspResult.Failure(error).p
                toastMessageLiveData.value = p.second
            }
        }.onCompletion {
            RspResult.Complete()
        }.launchIn(viewModelScope).start()
    }

}
