/*
 * Sends family requests to load a family's home data, join a family, and confirm or cancel an
 * invitation, and reports each outcome through callbacks the caller passes in. Each method builds
 * its own anonymous SimpleRepo and SimpleBaseRequest, sets the path and parameters, then runs a
 * cold flow that executes the request and parses the returned string with Gson on Dispatchers.IO.
 * The flow is launched in viewModelScope, so the callbacks run on the main thread and the work
 * stops when the view model is cleared. Errors become a code and message pair, and code "-3"
 * produces no callback.
 */
package com.lorrenia.quasato.familylib.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.toErrorPair
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.familylib.home.FamilyHomeNewFragment
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeNewBean
import com.lorrenia.quasato.familylib.model.JoinFamilyResp
import network.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Holds no state of its own and creates every request object per call, so calling a method twice
 * sends two independent requests and both sets of callbacks may fire.
 */
class FamilyHomeNewVM : BaseViewModel() {

    /**
     * Fetches the home data for params.familyId. On success the same params instance is passed
     * back with isUseLocalData set to false, so the caller's object is changed in place. At most
     * one of loadSuccess or loadFailure runs, and neither runs for a "-3" error.
     */
    fun loadFamilyHome(
        params: FamilyHomeNewFragment.LoadFamilyParams,
        loadSuccess: (FamilyHomeNewBean, FamilyHomeNewFragment.LoadFamilyParams) -> Unit,
        loadFailure: (String, String) -> Unit
    ) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/family/home-v2" }
        request.params { "family_id" to params.familyId }
        repo.req = request
        flow<FamilyHomeNewBean> {
            // The result must be a String; any other type throws ClassCastException inside the
            // flow, where the first catch handles it.
            val result = repo.execute(repo.req) as String
            // A Gson exception and a null parse result, as for an empty body, both end in a
            // JsonSyntaxException, so a bad body reaches the first catch instead of emitting null.
            val response = runCatching { Gsons.gson().fromJson(result, FamilyHomeNewBean::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            // request and parsing errors; code "-3" marks a cancelled request
            .catch {
                // This catch sits before onEach, so it sees only failures from the request and
                // parsing. Once it handles one, the flow finishes without emitting, and onEach and
                // loadSuccess never run.
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(pair).p
                    loadFailure.invoke(failure.first, failure.second)
                }
            }
            .onEach {
                // Runs on viewModelScope's dispatcher, because flowOn moves only the upstream
                // block to IO.
                val value = RspResult.Success(it).value as FamilyHomeNewBean
                loadSuccess.invoke(value, params.apply { isUseLocalData = false })
            }
            // errors thrown while handling the result
            .catch {
                // This second catch covers exceptions thrown in onEach, including any from
                // loadSuccess itself. A crash inside that callback is therefore reported through
                // loadFailure after loadSuccess has already started.
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(pair).p
                    loadFailure.invoke(failure.first, failure.second)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Optional parameters are added only when present. inviteCode and sourcePage are skipped when
     * null or empty, while returnIferr is sent whenever it is non-null, so false is still sent.
     * For example, joinFamily("7", "", false, null, ...) sends family_id=7 and return_iferr=false
     * only.
     */
    fun joinFamily(familyId: String, inviteCode: String?, returnIferr: Boolean?, sourcePage: String?, onSuccess: (JoinFamilyResp) -> Unit, onFailure: (String, String) -> Unit) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/family/join" }
        request.params { "family_id" to familyId }
        if (!inviteCode.isNullOrEmpty()) {
            request.params { "invite_code" to inviteCode }
        }
        if (returnIferr != null) {
            request.params { "return_iferr" to returnIferr }
        }
        if (!sourcePage.isNullOrEmpty()) {
            request.params { "source_page" to sourcePage }
        }
        repo.req = request
        flow<JoinFamilyResp> {
            val result = repo.execute(repo.req) as String
            // The same null-or-exception rule as the home request applies, so no null
            // JoinFamilyResp is ever emitted.
            val response = runCatching { Gsons.gson().fromJson(result, JoinFamilyResp::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            // request and parsing errors; code "-3" marks a cancelled request
            .catch {
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(pair).p
                    onFailure.invoke(failure.first, failure.second)
                }
            }
            .onEach {
                val value = RspResult.Success(it).value as JoinFamilyResp
                // An exception thrown by onSuccess is caught by the next catch and reported
                // through onFailure.
                onSuccess.invoke(value)
            }
            // errors thrown while handling the result
            .catch {
                val pair = it.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(pair).p
                    onFailure.invoke(failure.first, failure.second)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /** Confirms joining the family that invited the user; the server's error comes back as its code and message. */
    fun confirmJoinFamily(familyId: String, onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.reqMode { HttpMethod.POST }
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/family/invite/confirm" }
        request.params { "family_id" to familyId }
        repo.req = request
        flow<NoBody> {
            val result = repo.execute(repo.req) as String
            // A body that fails to parse still yields NoBody(), so onSuccess runs for any string
            // result. Only an exception from execute or from the cast leads to onFailure.
            emit(runCatching { Gsons.gson().fromJson(result, NoBody::class.java) }.getOrNull() ?: NoBody())
        }.flowOn(Dispatchers.IO)
            .onEach { onSuccess.invoke() }
            .catch {
                val pair = it.toErrorPair()
                // A single catch placed after onEach handles both request errors and errors thrown
                // by onSuccess. A "-3" code ends the flow with no callback.
                if (pair.first != "-3") onFailure.invoke(pair.first, pair.second)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Sends nothing and calls neither callback when familyId is not a plain integer. "42" sends
     * family_id=42 as an Int, while "42a" or " 42" makes toIntOrNull return null, so the whole
     * body is skipped.
     */
    fun cancelJoinFamily(familyId: String, onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        familyId.toIntOrNull()?.let { id ->
            val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
            val request = object : SimpleBaseRequest() {}
            request.reqMode { HttpMethod.POST }
            request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/family/invite/cancel" }
            request.params { "family_id" to id }
            repo.req = request
            flow<NoBody> {
                val result = repo.execute(repo.req) as String
                // a body without an error needs no parsing
                if (!result.contains("error")) {
                    emit(NoBody())
                } else {
                    // A body that contains "error" but does not parse into NoBody throws here and
                    // reaches the first catch, which calls onFailure unless the code is "-3".
                    val response = runCatching { Gsons.gson().fromJson(result, NoBody::class.java) }.getOrNull()
                        ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                    emit(response)
                }
            }.flowOn(Dispatchers.IO)
                // request and parsing errors; code "-3" marks a cancelled request
                .catch {
                    val pair = it.toErrorPair()
                    if (pair.first == "-3") {
                        RspResult.Cancel()
                    } else {
                        val failure = RspResult.Failure(pair).p
                        onFailure.invoke(failure.first, failure.second)
                    }
                }
                .onEach {
                    RspResult.Success(it).value
                    // onSuccess takes no argument; reaching it means neither branch above threw.
                    onSuccess.invoke()
                }
                // errors thrown while handling the result
                .catch {
                    val pair = it.toErrorPair()
                    if (pair.first == "-3") {
                        RspResult.Cancel()
                    } else {
                        val failure = RspResult.Failure(pair).p
                        onFailure.invoke(failure.first, failure.second)
                    }
                }
                .onCompletion {
                    RspResult.Complete()
                }
                .launchIn(viewModelScope)
                .start()
        }
    }

}
