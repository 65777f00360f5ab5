/*
 * Fetches the message tab list and reports the outcome through four callbacks instead of exposing
 * observable state. getTabs calls startCall right away and builds a one-off request from the tabs
 * path and a user id parameter. It then runs the network call and JSON parsing on the IO
 * dispatcher, inside a flow launched in viewModelScope. A non-empty or missing tab list goes to
 * successCall, and an empty list or any error goes to failureCall. completeCall follows either,
 * except when the request was cancelled.
 */
package com.lorrenia.quasato.message.viewmodel

import androidx.lifecycle.viewModelScope

import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.parseThrowable
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.message.model.system.MessageSystemResult
import com.lorrenia.quasato.user.UserManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class MessageSystemViewModel : BaseViewModel() {

    private val tabsPath get() = "/api/v17/android/{flavor}/{language}/phone/{density}/messages/tabs"
    /**
     * Read at each request, so the current user id is sent.
     */
    private val tabsParams get() = "test_user_id" to UserManager.getUserId().toString()

    fun getTabs(startCall: () -> Unit, successCall: (MessageSystemResult) -> Unit, failureCall: (String) -> Unit, completeCall: () -> Unit) {
        startCall.invoke()
        val repo: SimpleRepo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request: SimpleBaseRequest = object : SimpleBaseRequest() {}
        request.url { tabsPath }
        request.params { tabsParams }
        repo.req = request

        flow {
            val body: String = repo.execute(repo.req)
            // A parse error or a null result becomes a JsonSyntaxException, so it reaches the
            // catch below the same way a network error does.
            val result = runCatching { Gsons.get().fromJson(body, MessageSystemResult::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(result)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = parseThrowable(e)
                // "-3" marks a cancelled request, which is not reported
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    failureCall.invoke(p.second)
                    completeCall.invoke()
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value
                val tabs = value.data?.tabs
                // Only an empty non-null list counts as a failure. Null data or null tabs still
                // goes to successCall.
                if (tabs != null && tabs.isEmpty()) {
                    failureCall.invoke("tab is empty")
                } else {
                    successCall.invoke(value)
                }
                completeCall.invoke()
            }
            .catch { e ->
                val pair = parseThrowable(e)
                // A cancel code skips both failureCall and completeCall, so the caller gets no
                // completion signal.
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    failureCall.invoke(p.second)
                    completeCall.invoke()
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }
}
