/*
 * Fetches a family's rank data for the given id and reports it through the caller's callbacks.
 * Each call builds its own repo and request, then executes it and parses the JSON on the IO
 * dispatcher. It then hands the parsed bean to loadSuccess, or an error code and message to
 * loadFailure. Collection runs in viewModelScope, so it stops when the view model is cleared.
 */
package com.lorrenia.quasato.familylib.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper.mapError
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeRankNewBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class FamilyHomeRankNewVM : BaseViewModel() {

    fun loadFamilyHomeRank(
        familyId: String,
        loadSuccess: (FamilyHomeRankNewBean) -> Unit,
        loadFailure: (String, String) -> Unit
    ) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.also {
            it.req = object : SimpleBaseRequest() {}.apply {
                url { "/api/v17/android/{flavor}/{language}/phone/{density}/family/home-v2/rank" }
                params { "family_id" to familyId }
            }
        }
        flow {
            val json: String = repo.execute(repo.req)
            val gson = Gsons.get()
            // Both a parse exception and a null result from Gson become a JsonSyntaxException, so
            // the first catch reports them as a failure.
            val response = runCatching {
                gson.fromJson(json, FamilyHomeRankNewBean::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val error = mapError(e)
                // code "-3" marks a cancelled request
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(error).p
                    loadFailure(p.first, p.second)
                }
            }
            .onEach {
                val value = RspResult.Success(it).value
                loadSuccess(value)
            }
            .catch { e ->
                val error = mapError(e)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(error).p
                    loadFailure(p.first, p.second)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope).start()
    }

}
