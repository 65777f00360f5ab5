/*
 * Loads family task details and prefers a cached copy under a fixed key over a server request
 * while that copy is under thirty minutes old. Results are published as Event wrappers: details
 * carries the data and count carries a load state code. A server response with a detail list has
 * each icon URL prefixed with the base URL. It is then published and saved with the current time,
 * so a later load can read it from the cache. The nested repository and request classes give the
 * base launch its API path and response class.
 */
package com.lorrenia.quasato.familylib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.toolkit.ext.fireAndForget
import com.lorrenia.quasato.familylib.bean.FamilyTaskDetailBean
import event.Event
import framework.CacheManager
import kotlinx.coroutines.a1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FamilyTaskPresentViewModel : BaseViewModel() {

    private var detailsMutable = MutableLiveData<Event<FamilyTaskDetailBean.DetailsData>>()
    val details: LiveData<Event<FamilyTaskDetailBean.DetailsData>> = detailsMutable

    // Load state: 0 loading, 1 loaded, 2 request failed, 3 no data
    private var countMutable = MutableLiveData<Event<Int>>()
    var count: LiveData<Event<Int>> = countMutable
        private set

    fun loadDetailsData() {
        viewModelScope.launch {
            val cache = fetchCache()
            val expired = isCacheExpired(cache)
            if (!expired) {
                // A cache entry that has not expired is non-null, but its detailData must also be
                // present, or the !! throws.
                cache!!.detailData!!.let { detailData ->
                    detailsMutable.m(Event(detailData))
                    countMutable.m(Event(1))
                }
            } else {
                requestServer()
            }
        }
    }

    /**
     * withContext suspends the launched coroutine until the cache load returns, and a missing
     * entry gives null.
     */
    private suspend fun fetchCache(): FamilyTaskDetailBean? = withContext(a1_2.a()) {
        CacheManager.getInstance().load(CACHE_KEY, FamilyTaskDetailBean::class.java)
    }

    // The cache stays valid for 30 minutes
    private fun isCacheExpired(cache: FamilyTaskDetailBean?): Boolean {
        // The limit is 30*60*1000 = 1,800,000 ms. An entry saved 29 minutes earlier (1,740,000 ms)
        // is still used, and one saved exactly 30 minutes earlier is expired.
        return cache == null || System.currentTimeMillis() - cache.lastUpdateTime >= 30 * 60 * 1000
    }

    private fun requestServer() {
        // State 0 is published before the request, so observers can show loading while it runs.
        countMutable.m(Event(0))
        launch(
            repository = FamilyDetailRepository(),
            onError = {
                countMutable.m(Event(2))
            },
            onSuccess = { detail ->
                if (detail?.detailData?.detailList != null) {
                    detail.detailData?.let { detailData ->
                        detailData.detailList?.forEach {
                            // A base of "img/" and an icon of "a.png" give "img/a.png". This
                            // happens only on server data, before caching, so cached URLs are
                            // already full and are not prefixed again.
                            it.iconUrl = detailData.baseUrl + it.iconUrl
                        }
                    }
                    // detailData is non-null here because the detailList check above passed
                    // through it.
                    detailsMutable.m(Event(detail.detailData!!))
                    countMutable.m(Event(1))
                    // Saving after the prefixing stores complete URLs for later cache hits.
                    saveCache(detail)
                } else {
                    // A null response, null detailData or null list all give state 3.
                    countMutable.m(Event(3))
                }
            }
        )
    }

    /**
     * SAVE CACHE
     */
    private fun saveCache(detail: FamilyTaskDetailBean?) {
        detail ?: return
        // The timestamp is written onto the bean itself and is what isCacheExpired measures age
        // from.
        detail.lastUpdateTime = System.currentTimeMillis()
        CacheManager.getInstance().save(CACHE_KEY, detail)
            .fireAndForget()
    }

    companion object {
        private const val CACHE_KEY = "family_task_present_cache"
    }

    /**
     * Pairs the request path with the class used to parse the response for the base launch.
     */
    class FamilyDetailRepository : BaseRepository<FamilyTaskDetailBean> {
        override val req: BaseRequest = FamilyDetailReq()
        override val rspClass: Class<FamilyTaskDetailBean> = FamilyTaskDetailBean::class.java
    }

    class FamilyDetailReq : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/daily-rewards-description"
        }
    }
}
