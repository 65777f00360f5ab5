/*
 * Fetches the newcomer-post background entries for the family feature and passes them to caller
 * callbacks. loadBgList runs the request and JSON parsing in a flow on the IO dispatcher, then
 * reports the list or an error message. The flow is bound to viewModelScope.
 */
package com.lorrenia.quasato.familylib.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familylib.bean.FamilyNewcomerBgResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class FamilyNewcomerViewModel : BaseViewModel() {

    private fun getNewcomerPostTplUrl(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/family/newcomer-post-tpl"

    fun loadBgList(success: (List<String>) -> Unit, failure: (String) -> Unit) {
        val repo = object : SimpleRepo<String>() {}
        val request = object : SimpleBaseRequest() {}
        request.url {
            getNewcomerPostTplUrl()
        }
        repo.req = request
        flow {
            val json = repo.execute(repo.req)
            val result = runCatching {
                Gsons.gson().fromJson(json, FamilyNewcomerBgResult::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(result)
        }.flowOn(Dispatchers.IO)
            .catch {
                val pair = ErrorMapper.parseError(it)
                // "-3" marks a cancelled request
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    ToastUtils.show(p.second)
                    failure(p.second)
                }
            }
            .onEach {
                val value = RspResult.Success(it).value
                // A missing data field gives success an empty list instead of null.
                success(value.data ?: emptyList())
            }
            .catch {
                val pair = ErrorMapper.parseError(it)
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
