/*
 * Pages player user cards for a topic, filtered by the selected tabs, and emits each page as
 * PageData on pageFlow; tab configurations are emitted separately on tabsFlow. loadPage uses the
 * previous page to choose the request. Null means a refresh, a page with a non-blank next cursor
 * means an append using that cursor, and anything else produces an ERROR page. Each successful
 * response also updates hasEdit, which callers read through getHasEdit. Both flows are
 * MutableSharedFlow with no replay, so values emitted while nothing is collecting are not kept.
 */
package com.lorrenia.quasato.contentclassify.topic.game.viewmodel

import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserCard
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.network.model.PageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import network.ApiManager

class FindPlayerViewModel : BaseViewModel() {

    /**
     * Overwritten by every refresh or append from the response's hasEdit flag. It falls back to
     * false when the response or the flag is missing.
     */
    private var hasEdit = false

    private val apiService: ApiService by lazy {
        ApiManager.getInstance().getApiHolder().getApiService()
    }

    val pageFlow = MutableSharedFlow<PageData<List<PlayerUserCard.UserCard>>>()
    val tabsFlow = MutableSharedFlow<List<PlayerTabConfig.Tab>>()

    fun loadPage(
        page: PageData<List<PlayerUserCard.UserCard>>?,
        topicId: String,
        selectTabs: List<PlayerTabConfig.Tab>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // After an error page nothing is emitted at all. To restart paging, the caller
                // must pass null, which triggers a fresh REFRESH request.
                if (page?.type == PageData.LoadType.ERROR) return@launch

                val next = page?.next
                // No page yet: first load; otherwise append while a next cursor exists
                val data = if (page == null) {
                    val result =
                        apiService.listPlayerUserCard(
                            mapOf(
                                "topic" to topicId,
                                "tabs" to selectTabs
                            )
                        )
                            .execute()
                            .body()
                    PageData<List<PlayerUserCard.UserCard>>(
                        PageData.LoadType.REFRESH,
                        result?.items,
                        result?.callback,
                        null
                    ).also { setHasEdit(result?.hasEdit ?: false) }
                } else if (!next.isNullOrBlank()) {
                    val result =
                        apiService.listPlayerUserCard(
                            next,
                            mapOf(
                                "topic" to topicId,
                                "tabs" to selectTabs
                            )
                        )
                            .execute()
                            .body()
                    PageData<List<PlayerUserCard.UserCard>>(
                        PageData.LoadType.APPEND,
                        result?.items,
                        result?.callback,
                        null
                    ).also { setHasEdit(result?.hasEdit ?: false) }
                } else {
                    // A previous page with a null or blank next cursor makes no request. It falls
                    // through to the ERROR page emitted below.
                    null
                }

                if (data != null) {
                    pageFlow.emit(data)
                } else {
                    pageFlow.emit(PageData(PageData.LoadType.ERROR, null, null, null))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Unlike the no-cursor case, this error page carries the caught exception through
                // throws(e).
                pageFlow.emit(PageData<List<PlayerUserCard.UserCard>>(PageData.LoadType.ERROR, null, null, null).throws(e))
            }
        }
    }

    /**
     * The kind is passed through unchanged. A missing or empty tab list emits nothing, and
     * failures are only printed, so collectors get no signal in either case.
     */
    fun loadTabs(kind: String, topicId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    apiService.listPlayerTabConfig(kind, topicId).execute().body()

                val tabs = response?.tabs?.filterNotNull()

                if (!tabs.isNullOrEmpty()) {
                    tabsFlow.emit(tabs)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setHasEdit(value: Boolean) {
        hasEdit = value
    }

    fun getHasEdit() = hasEdit
}
