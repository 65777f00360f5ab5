/*
 * Loads a paged list of recommended sing records, wraps each record in a RecordingItemModel and
 * publishes the list through LiveData. loadData fetches the first page from apiUrl, and the
 * callback string in each response becomes the URL that loadMore requests next. processResult
 * merges every page into the shared itemList. Both loaders run the request and Gson parsing on the
 * IO dispatcher, then update state in viewModelScope, and post finished once a success or
 * non-cancel failure has been handled.
 */
package com.lorrenia.quasato.newsing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.toErrorPair as rspResult
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.newsing.bean.SingSubChorusRes
import com.lorrenia.quasato.newsing.component.SingSubChorusRecordItemComponent.RecordingItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class MainSingSubChorusViewModel : BaseViewModel() {

    private val mutableItems = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = mutableItems
    /**
     * This is the single backing list. Every post passes this same instance, so observers see
     * later pages appended in place.
     */
    private val itemList: MutableList<Any> = mutableListOf()

    private val mutableFinished = MutableLiveData<Boolean>()
    val finished: LiveData<Boolean> = mutableFinished

    private val apiUrl = "/api/v17/android/{flavor}/{language}/phone/{density}/library/sing/recommend/collab"
    private var callback: String? = null

    private var loading = false
    private var loadingMore = false

    /**
     * A first-page result clears earlier items only when it carries records, so an empty refresh
     * keeps the old list. The callback is kept only alongside records, so a page with zero records
     * nulls it, hasMore turns false and loadMore returns early. Example: the list holds 10, and a
     * load-more page brings 5 with callback "x". The list becomes 15 and the next page requests
     * "x".
     */
    fun processResult(res: SingSubChorusRes, isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            if (res.recordItems.isNullOrEmpty().not()) {
                itemList.clear()
            }
        }
        callback = if (res.recordItems.isNullOrEmpty().not()) {
            res.callback
        } else {
            null
        }
        res.recordItems?.apply {
            itemList.addAll(map { RecordingItemModel(it) })
        }
        mutableItems.postValue(itemList)
    }

    /**
     * True only for a non-null, non-empty callback.
     */
    fun hasMore() = callback?.isNotEmpty() == true

    /**
     * Reports whether either loader's guard flag is set.
     */
    fun isBusy() = loading || loadingMore

    fun loadData() {
        // Drops the call while a first-page request is in flight, so overlapping refreshes are not
        // started.
        if (loading) return
        loading = true
        val sUrl = apiUrl
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { sUrl }
        repo.req = request
        flow<SingSubChorusRes> {
            val json = repo.execute(repo.req)
            val gson = Gsons.gson()
            // a body that cannot be parsed fails the flow
            val response = runCatching { gson.fromJson(json, SingSubChorusRes::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            // A parse exception or a null parse result both surface as JsonSyntaxException, which
            // goes to the catch below instead of reaching processResult.
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // Handles request and parse failures raised before onEach. A non-cancel failure
                // reposts the current items and signals finished.
                with(it.rspResult()) {
                    // "-3" marks a cancelled request
                    if (first == "-3") {
                        RspResult.Cancel()
                    } else {
                        RspResult.Failure(this).p
                        loading = false
                        mutableItems.postValue(itemList)
                        mutableFinished.postValue(true)
                    }
                }
            }
            .onEach {
                // Items are posted before finished, so observers of finished already have this
                // page's list queued.
                processResult(RspResult.Success(it).value)
                mutableFinished.postValue(true)
                loading = false
            }
            .catch {
                // catch only sees upstream exceptions, so this second handler covers exceptions
                // thrown inside onEach, such as from processResult.
                with(it.rspResult()) {
                    if (first == "-3") {
                        RspResult.Cancel()
                    } else {
                        RspResult.Failure(this).p
                        loading = false
                        mutableItems.postValue(itemList)
                        mutableFinished.postValue(true)
                    }
                }
            }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }

    fun loadMore() {
        // Refuses while a page is loading or when there is no callback URL, the same condition as
        // hasMore being false.
        if (loadingMore || callback.isNullOrEmpty()) return
        loadingMore = true
        val sCallback = callback ?: return
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        // The previous page's callback string is used as the whole request URL.
        request.url { sCallback }
        repo.req = request
        flow<SingSubChorusRes> {
            val json = repo.execute(repo.req)
            val gson = Gsons.gson()
            // a body that cannot be parsed fails the flow
            val response = runCatching { gson.fromJson(json, SingSubChorusRes::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                with(it.rspResult()) {
                    // "-3" marks a cancelled request
                    if (first == "-3") {
                        RspResult.Cancel()
                    } else {
                        RspResult.Failure(this).p
                        // Unlike loadData's failure path, the items are not reposted here; only
                        // finished is signalled.
                        loadingMore = false
                        mutableFinished.postValue(true)
                    }
                }
            }
            .onEach {
                // Passing true appends this page without clearing the earlier ones.
                processResult(RspResult.Success(it).value, true)
                mutableFinished.postValue(true)
                loadingMore = false
            }
            .catch {
                with(it.rspResult()) {
                    if (first == "-3") {
                        RspResult.Cancel()
                    } else {
                        RspResult.Failure(this).p
                        // This path handles exceptions from processResult during load-more,
                        // mirroring the first catch.
                        loadingMore = false
                        mutableFinished.postValue(true)
                    }
                }
            }
            .onCompletion { RspResult.Complete() }
            .launchIn(viewModelScope)
            .start()
    }
}
