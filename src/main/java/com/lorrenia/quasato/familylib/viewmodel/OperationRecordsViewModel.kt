/*
 * Loads operation records page by page through a blocking API call on the IO dispatcher. refresh
 * clears the cursor and loads the first page, while loadMore sends the cursor stored from the
 * previous response. Each result, success or failure, is posted to its own LiveData. A shared
 * loading flag, which is checked and set under the object lock, lets only one request run at a
 * time.
 */
package com.lorrenia.quasato.familylib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.familylib.bean.OperateItem
import com.lorrenia.quasato.general.base.PagedResponse
import network.ApiClientHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OperationRecordsViewModel : ViewModel() {

    // paging cursor for the next loadMore request, taken from the response's callback
    private var cursor: String? = null

    /**
     * This flag is set inside the synchronized entry points and cleared in each request's finally
     * block, before the result is posted.
     */
    private var loading = false

    private val refreshResult = MutableLiveData<ApiResult<PagedResponse<OperateItem>>>()
    private val loadMoreResult = MutableLiveData<ApiResult<PagedResponse<OperateItem>>>()

    fun hasCursor() = !cursor.isNullOrEmpty()

    @Synchronized
    fun loadMore() {
        // A call made while a request is still running is dropped, not queued.
        if (loading) {
            return
        }
        loading = true
        viewModelScope.launch(Dispatchers.IO) {
            val pageResult = try {
                val response = ApiClientHolder.api.loadOperationRecords(cursor).execute()
                val result = ApiResult.build<PagedResponse<OperateItem>>(response.body(), response.code(), null)
                // When the response carries no data or no callback, the cursor becomes null, so
                // hasCursor turns false and paging stops.
                cursor = result.data?.callback
                result
            } catch (e: Exception) {
                // Any exception becomes an ApiResult with code -1 carrying the exception, so
                // observers receive a result and the cursor stays unchanged.
                ApiResult.build<PagedResponse<OperateItem>>(null, -1, e)
            } finally {
                loading = false
            }
            loadMoreResult.postValue(pageResult)
        }
    }

    @Synchronized
    fun refresh() {
        if (loading) {
            return
        }
        loading = true
        // Clearing the cursor here makes hasCursor false while the first page is loading.
        cursor = null
        viewModelScope.launch(Dispatchers.IO) {
            val pageResult = try{
                val response = ApiClientHolder.api.loadOperationRecords().execute()
                val result = ApiResult.build<PagedResponse<OperateItem>>(response.body(), response.code(), null)
                cursor = result.data?.callback
                result
            } catch (e: Exception) {
                ApiResult.build<PagedResponse<OperateItem>>(null, -1, e)
            } finally {
                loading = false
            }
            refreshResult.postValue(pageResult)
        }
    }

    fun getLoadMoreResult(): MutableLiveData<ApiResult<PagedResponse<OperateItem>>> = loadMoreResult
    fun getRefreshResult(): MutableLiveData<ApiResult<PagedResponse<OperateItem>>> = refreshResult
}
