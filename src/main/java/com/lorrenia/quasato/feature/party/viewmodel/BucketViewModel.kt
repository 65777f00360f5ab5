/*
 * Loads a paged list of rooms for one social type and exposes it as LiveData. refresh requests
 * page 1 and loadMore the page after the last one loaded; both go through load, which keeps at
 * most one request in flight by cancelling any earlier one. Each success appends the page's rows
 * to the accumulated list and publishes a copy, while page 1 results and later pages report
 * through separate state codes. setSocialType must be called before the first load, because the
 * type is read each time a request is built.
 */
package com.lorrenia.quasato.feature.party.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData
import com.lorrenia.quasato.online.bean.BaseResponseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ze0.PartyHttpClient

/**
 * One social type's rooms for the party square contacts (`social-content`, a page at a time from 1). Page state: 0
 * loading, 1 empty (with the server's empty text), 2 failed, 3 shown; load more: 0 loading, 1 no more, 2 failed, 3 more
 * to come. An empty page ends the list.
 */
class BucketViewModel : BaseViewModel() {

    private var socialType: String? = null
    /**
     * The last page that loaded successfully. It only advances on success, so a failed load more
     * retries the same page number.
     */
    private var page = 1
    private var call: Call<BaseResponseBean<HomePartySocialContentData>>? = null
    private val rows = ArrayList<Any>()

    private val pageState = MutableLiveData<Int>()
    private val loadMoreState = MutableLiveData<Int>()
    private val items = MutableLiveData<List<Any>>()
    private val emptyMessage = MutableLiveData<String>()

    fun setSocialType(type: String) {
        socialType = type
    }

    fun getPageState(): LiveData<Int> = pageState
    fun getLoadMoreState(): LiveData<Int> = loadMoreState
    fun getItems(): LiveData<List<Any>> = items
    fun getEmptyMessage(): LiveData<String> = emptyMessage

    fun refresh() {
        pageState.value = 0
        load(1)
    }

    fun loadMore() {
        // A request already in flight blocks load more, so repeated scrolling cannot stack
        // requests; refresh has no such guard and cancels the running request instead.
        if (call != null) return
        loadMoreState.value = 0
        load(page + 1)
    }

    private fun load(next: Int) {
        call?.cancel()
        val request = PartyHttpClient.instance().partyApiService().getPartyHomeSocialList(next, socialType)
        call = request
        request.enqueue(object : Callback<BaseResponseBean<HomePartySocialContentData>> {
            override fun onResponse(c: Call<BaseResponseBean<HomePartySocialContentData>>, response: Response<BaseResponseBean<HomePartySocialContentData>>) {
                call = null
                val data = response.body()?.data
                // A non-2xx response, or a body with no data, counts as a failure for the page
                // being loaded.
                if (!response.isSuccessful || data == null) return failed(next)
                val list = data.socialUserList.orEmpty()
                page = next
                if (next == 1) rows.clear()
                rows.addAll(list)
                // Publishing a copy keeps observers from seeing later additions to rows.
                items.value = ArrayList(rows)
                if (next == 1) {
                    if (rows.isEmpty()) {
                        data.listEmptyDes?.let { emptyMessage.value = it }
                        pageState.value = 1
                    } else {
                        pageState.value = 3
                    }
                }
                loadMoreState.value = if (list.isEmpty()) 1 else 3
            }

            override fun onFailure(c: Call<BaseResponseBean<HomePartySocialContentData>>, t: Throwable) {
                // A call cancelled by a newer load or by onCleared ends here, so it neither
                // reports a failure nor clears the field that now holds the newer call.
                if (c.isCanceled) return
                call = null
                failed(next)
            }
        })
    }

    private fun failed(next: Int) {
        if (next == 1) pageState.value = 2 else loadMoreState.value = 2
    }

    override fun onCleared() {
        call?.cancel()
        super.onCleared()
    }
}
