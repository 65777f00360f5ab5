/*
 * Fetches a family's home rooms over the network and hands the outcome to callbacks. Each call
 * builds its own repo and request, sets the URL and family id, then runs a flow that executes the
 * request on the IO dispatcher and parses the JSON string into FamilyHomeRoomNewResult for
 * loadSuccess. Errors are mapped by ErrorMapper, and any code other than "-3" goes to loadFailure.
 * The flow runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.lorrenia.quasato.familylib.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeRoomNewResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class FamilyHomeRoomNewVM : BaseViewModel() {

    fun loadFamilyHomeRooms(
        familyId: String,
        loadStart: () -> Unit,
        loadSuccess: (FamilyHomeRoomNewResult) -> Unit,
        loadFailure: (String, String?) -> Unit
    ) {
        // Anonymous subclasses are created per call, so no request state is shared between loads.
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { roomsUrl() }
        request.params { familyIdParams(familyId) }
        repo.req = request

        flow {
            // A non-string repo result throws ClassCastException here, which the first catch
            // handles like any network error.
            val json = repo.execute(repo.req) as String
            val gson = Gsons.gson()
            // A response that cannot be parsed is reported as a syntax error
            val response = runCatching {
                // Gson returns null for empty input, so an empty body and a thrown parse error
                // both end in the JsonSyntaxException below.
                gson.fromJson(json, FamilyHomeRoomNewResult::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val error = ErrorMapper.mapError(e)
                // "-3" marks a cancelled request, which is not reported as a failure
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(error).p
                    loadFailure(p.first, p.second)
                }
            }
            .onEach { response ->
                loadSuccess(RspResult.Success(response).value as FamilyHomeRoomNewResult)
            }
            .catch { e ->
                val error = ErrorMapper.mapError(e)
                // The first catch ends the flow without rethrowing, so this one only sees
                // exceptions from loadSuccess or from the first handler itself.
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(error).p
                    loadFailure(p.first, p.second)
                }
            }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * The path is relative and keeps its braced segments as literal text.
     */
    private fun roomsUrl() = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/family-home-room"
    private fun familyIdParams(familyId: String) = "family_id" to familyId
}
