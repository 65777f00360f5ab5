/*
 * Keeps a list of community record rows for a screen and fills it from paged network responses.
 * getUsersCommunity fetches the first page on an IO dispatcher, parses it with Gson, and hands it
 * to updateRecords; the callback field from that response is the URL that loadMore fetches for the
 * next page. The rows live in one shared mutable list, componentList, which every path edits and
 * then posts through LiveData. An event-bus subscription started at construction removes rows when
 * a community is left and refetches the last first-page URL when one is joined.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityRecordRes
import com.seldarel.community.ui.component.CommunityRecordComponent.RecordModel
import com.seldarel.community.ui.component.EmptyComponent.EmptyModel
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.parseError
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.model.CommunityJoinStatusEvent
import com.lorrenia.quasato.shared.resource.R
import eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class CommunityRecordViewModel : BaseViewModel() {
    private var hasApplied = false
    private var lastRequestUrl: String? = null
    /**
     * URL of the next page from the latest response; null when no further page is known, which
     * stops loadMore.
     */
    private var callback: String? = null
    private var isLoadingMore = false
    /**
     * Guards first-page requests only; loadMore has its own isLoadingMore flag, so the two kinds
     * of request can run at once.
     */
    private var isLoading = false
    private val mutableComponents = MutableLiveData<List<Any>>()
    private val componentsLiveData: LiveData<List<Any>> = mutableComponents
    /**
     * The same list instance is posted on every update, so observers receive this list itself
     * rather than a snapshot of it.
     */
    private val componentList: MutableList<Any> = ArrayList()
    private val mutableLoading = MutableLiveData<Boolean>()
    private val loadingLiveData: LiveData<Boolean> = mutableLoading

    init {
        subscribeJoinEvents()
    }

    fun getComponents(): LiveData<List<Any>> {
        return componentsLiveData
    }

    fun getLoading(): LiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Replaces or extends the rows with one response. For a first page, 4 records replace whatever
     * was shown. For a load-more, 3 records after 5 existing ones give 8, but if the list held
     * only the empty placeholder, it is cleared first and holds just the 3.
     */
    private fun updateRecords(communityRecordRes: CommunityRecordRes, isLoadMore: Boolean = false) {
        val arrayList = ArrayList<Any>()
        callback = communityRecordRes.callback
        val communityList = communityRecordRes.communityList
        if (communityList != null) {
            for (info in communityList) {
                arrayList.add(RecordModel(info))
            }
        }
        if (arrayList.isNotEmpty()) {
            if (!isLoadMore || !hasCommunityItems()) {
                componentList.clear()
            }
            componentList.addAll(arrayList)
        } else {
            // A page with no records ends paging even if the response carried a callback, and on
            // load-more the existing rows are kept as they are.
            callback = null
        }
        // The list is never posted empty; a placeholder row stands in when there are no records.
        if (componentList.isEmpty()) {
            componentList.add(EmptyModel(ResourceUtils.getString(R.string.cb), true))
        }
        mutableComponents.postValue(componentList)
    }

    /**
     * Subscription is kept through addDispose and handled on the main thread, so edits to
     * componentList here run there.
     */
    private fun subscribeJoinEvents() {
        EventBus.getInstance().toObservable(CommunityJoinStatusEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (!event.isJoin) {
                    // drop the record of the community that was left
                    val recordModel = componentList.firstOrNull {
                        it is RecordModel && it.community.cId == event.communityId
                    } as? RecordModel
                    // Only the first row whose community id matches is removed; if none matches,
                    // nothing is posted.
                    if (recordModel != null) {
                        componentList.remove(recordModel)
                        // Removing the last row clears callback so hasNextPage turns false while
                        // the placeholder is shown.
                        if (componentList.isEmpty()) {
                            callback = null
                            componentList.add(EmptyModel(ResourceUtils.getString(R.string.cb), true))
                        }
                        mutableComponents.postValue(componentList)
                    }
                } else {
                    // A join refetches the first page with a null userId, using the URL of the
                    // latest getUsersCommunity call; if none has run yet, the event is ignored,
                    // and while a request is in flight the call returns early.
                    val str = lastRequestUrl
                    if (str != null) {
                        getUsersCommunity(null, str)
                    }
                }
            }?.let { addDispose(it) }
    }

    fun getUsersCommunity(userId: String?, requestUrl: String) {
        if (isLoading) {
            return
        }
        isLoading = true
        // Saved before the request is sent, so the join handler can repeat this same request
        // later.
        lastRequestUrl = requestUrl
        val usersCommunityRepo = object : SimpleRepo<CommunityRecordRes>() {}
        val simpleBaseRequest = object : SimpleBaseRequest() {}
        simpleBaseRequest.url { requestUrl }
        usersCommunityRepo.req = simpleBaseRequest
        flow<CommunityRecordRes> {
            val json = usersCommunityRepo.execute(usersCommunityRepo.req) as String
            val gson = Gsons.getGson()
            // A parse that throws or yields null becomes a JsonSyntaxException, which reaches the
            // first catch below like a network error.
            val response = runCatching { gson.fromJson(json, CommunityRecordRes::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = parseError(e)
                // "-3" marks a cancelled request
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    // On failure the rows are replaced by a single placeholder carrying the second
                    // element of the pair returned by parseError.
                    val p = RspResult.Failure(pair).p
                    componentList.clear()
                    componentList.add(EmptyModel(p.second))
                    mutableComponents.postValue(componentList)
                    mutableLoading.postValue(true)
                    isLoading = false
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value as CommunityRecordRes
                // A missing flag in the response is read as false.
                hasApplied = value.hasAppy ?: false
                updateRecords(value)
                mutableLoading.postValue(true)
                isLoading = false
            }
            .catch { e ->
                val pair = parseError(e)
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    componentList.clear()
                    componentList.add(EmptyModel(p.second))
                    mutableComponents.postValue(componentList)
                    mutableLoading.postValue(true)
                    isLoading = false
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun hasCommunityItems(): Boolean {
        // True only when at least one real record row is present; the placeholder row does not
        // count.
        return componentList.any { it is RecordModel }
    }

    fun hasNextPage(): Boolean {
        // Both null and an empty callback mean there is no further page.
        return !callback.isNullOrEmpty()
    }

    /**
     * Fetches the page at callback and appends it through updateRecords; calls are ignored while
     * one is in flight or when no callback is stored.
     */
    fun loadMore() {
        val url = callback
        if (url == null || isLoadingMore) {
            return
        }
        isLoadingMore = true
        val loadMoreRepo = object : SimpleRepo<CommunityRecordRes>() {}
        val simpleBaseRequest = object : SimpleBaseRequest() {}
        simpleBaseRequest.url { url }
        loadMoreRepo.req = simpleBaseRequest
        flow<CommunityRecordRes> {
            val json = loadMoreRepo.execute(loadMoreRepo.req) as String
            val gson = Gsons.getGson()
            val response = runCatching { gson.fromJson(json, CommunityRecordRes::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = parseError(e)
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    // Unlike a first-page failure, a failed load-more leaves the rows already
                    // shown in place and only resets the in-flight flag.
                    RspResult.Failure(pair).p
                    isLoadingMore = false
                    mutableLoading.postValue(true)
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value as CommunityRecordRes
                // Passing true makes updateRecords append to existing record rows instead of
                // replacing them.
                updateRecords(value, true)
                isLoadingMore = false
                mutableLoading.postValue(true)
            }
            .catch { e ->
                val pair = parseError(e)
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                    isLoadingMore = false
                    mutableLoading.postValue(true)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }
}
