/*
 * Builds the list of popular communities for a screen and publishes it, with a load-finished flag,
 * through LiveData. The first page comes from a JSON string passed in or from one of two
 * endpoints, and later pages come from the callback token in the last response. updateListItems
 * merges each page into the shared itemList and adds a single reused empty placeholder when no
 * items remain. Join-status events from the event bus, which joinCommunity also posts, update the
 * matching item and emit it on joinUpdate. loadMore ignores calls while a page is still loading.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bus.EventBus
import com.google.gson.reflect.TypeToken
import com.seldarel.community.network.CommunityPopularListRepository
import com.seldarel.community.ui.component.CommunityPopularListItemComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.share.CommunityRemoveOrBlockMembersHelper
import com.lorrenia.quasato.share.model.CommunityJoinStatusEvent
import com.lorrenia.quasato.share.model.CommunityPopularListRsp
import com.lorrenia.quasato.share.network.CommunityJoinRepository
import com.lorrenia.quasato.shared.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.android.schedulers.AndroidSchedulers as AppSchedulers

class CommunityPopularListViewModel : BaseViewModel() {

    /**
     * Paging token from the latest response; it is set to null when a page comes back empty or a
     * load-more fails, and that stops further paging.
     */
    private var callback: String? = null
    private var loadingMore = false

    private val mutableItems = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = mutableItems
    /**
     * Backing list shared by every loader; mutableItems.value is set to this same list instance
     * each time.
     */
    private val itemList: MutableList<Any> = mutableListOf()

    private val mutableLoadFinished = MutableLiveData<Boolean>()
    val loadFinished: LiveData<Boolean> = mutableLoadFinished

    private val mutableJoinUpdate = MutableLiveData<Any>()
    val joinUpdate: LiveData<Any> = mutableJoinUpdate

    /**
     * One placeholder instance is reused for every empty state, with its tips and isApiError
     * overwritten per case.
     */
    private val emptyComponent = EmptyComponent.EmptyModel(ResourceUtils.getString(R.string.cb), true)

    private var showCreateEntry: Boolean = false

    init {
        subscribeJoinStatus()
    }

    /**
     * Removes the placeholder first, then replaces or appends the page. For example, a first page
     * of 3 communities replaces the list, and a load-more page of 2 grows it to 5. An empty page
     * leaves the items unchanged and clears callback. If nothing is left, the placeholder goes in
     * with isApiError set to true.
     */
    private fun updateListItems(
        res: CommunityPopularListRsp?,
        isLoadMore: Boolean = false,
    ) {
        if (itemList.contains(emptyComponent)) {
            itemList.remove(emptyComponent)
        }
        val list = mutableListOf<Any>()
        callback = res?.callback
        res?.communityList?.forEach {
            list.add(CommunityPopularListItemComponent.PopularItemModel(it))
        }
        if (list.isNotEmpty()) {
            if (!isLoadMore) {
                itemList.clear()
            }
            itemList.addAll(list)
        } else {
            callback = null
        }
        if (itemList.isEmpty()) {
            emptyComponent.apply {
                this.tips = ResourceUtils.getString(R.string.cb)
                this.isApiError = true
            }
            itemList += emptyComponent
        }
        mutableItems.value = itemList
    }

    private suspend fun getStrategyData(res: String?): CommunityPopularListRsp? {
        var rsp: CommunityPopularListRsp? = null
        try {
            // Any parse exception is swallowed, so malformed input gives null, which loadFirstData
            // shows as the failure placeholder.
            rsp = Gsons.get().fromJson(res, object : TypeToken<CommunityPopularListRsp>() {}.type)
        } catch (e: Exception) {
            // unparsable data is treated as no response
        }
        return rsp
    }

    private fun subscribeJoinStatus() {
        addDispose(
            EventBus.getInstance()
                .toObservable(CommunityJoinStatusEvent::class.java)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(::onJoinStatusChanged)
        )
    }

    private fun onJoinStatusChanged(event: CommunityJoinStatusEvent) {
        // Only the first item with a matching community id is updated and re-emitted.
        val item = itemList.firstOrNull() {
            it is CommunityPopularListItemComponent.PopularItemModel
                    && it.community.cId == event.communityId
        }
        if (item != null) {
            (item as CommunityPopularListItemComponent.PopularItemModel).community.isJoin =
                event.isJoin
            mutableJoinUpdate.value = item
        }
    }

    /**
     * Returns true as soon as one real community item is found, and false when the list holds only
     * the placeholder or is empty.
     */
    fun hasCommunityItems(): Boolean {
        var result = false
        run loop@{
            itemList.forEach {
                if (it !is CommunityPopularListItemComponent.PopularItemModel)
                    return@forEach
                result = true
                return@loop
            }
        }
        return result
    }

    fun hasCallback(): Boolean = !this.callback.isNullOrEmpty()

    /**
     * On success it shows a toast, calls CommunityRemoveOrBlockMembersHelper.remove for the id and
     * posts a join event. That event comes back through onJoinStatusChanged and marks the item as
     * joined here.
     */
    fun joinCommunity(cId: Long, title: String) {
        launch(
            CommunityJoinRepository(cId),
            error = { pairRes ->
                ToastUtils.show(pairRes.first)
            },
            success = { res ->
                if (res != null && res.isSuccess()) {
                    val msg = res.error?.message ?: ResourceUtils.getString(R.string.tc)
                    ToastUtils.show(msg)
                    CommunityRemoveOrBlockMembersHelper.remove(cId)
                    EventBus.getInstance().post(CommunityJoinStatusEvent(cId, true, title))
                } else {
                    val msg = res?.error?.message ?: ResourceUtils.getString(R.string.mb)
                    ToastUtils.show(msg)
                }
            }
        )
    }

    fun loadFirstData(data: String?) {
        // Parsing runs on the IO dispatcher, and the list is then updated on Main because
        // LiveData.value may only be set on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val res = getStrategyData(data)
            withContext(Dispatchers.Main) {
                if (res != null) {
                    showCreateEntry = res.showCreateEntry ?: false
                    updateListItems(res = res)
                    mutableLoadFinished.value = true
                } else {
                    // A parse failure wipes the list and shows the placeholder with isApiError set
                    // to false, unlike the true set by updateListItems for an empty result.
                    itemList.clear()
                    emptyComponent.apply {
                        this.tips = ResourceUtils.getString(R.string.mb)
                        this.isApiError = false
                    }
                    itemList += emptyComponent
                    mutableItems.value = itemList
                    mutableLoadFinished.value = true
                }
            }
        }
    }

    fun loadMore() {
        // The local copy lets the null check smart-cast the token and keeps it from changing
        // during this call.
        val callback = callback
        if (callback == null || loadingMore)
            return
        loadingMore = true
        // On error, the token is dropped so no more pages are requested. In both paths loadingMore
        // is reset so that a later call can proceed.
        launch(
            CommunityPopularListRepository(callback),
            error = {
                this.callback = null
                loadingMore = false
                mutableLoadFinished.value = true
            },
            success = {
                loadingMore = false
                updateListItems(it, true)
                mutableLoadFinished.value = true
            }
        )
    }

    fun getPopularCommunity(isNew: Boolean = false, recordId: String? = null) {
        // When isNew is true, recordId is added to the URL's query; otherwise the official list is
        // requested.
        val url = if (isNew)
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/record-recommend-community?recording_id=$recordId"
        else
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/official-list"

        launch(
            CommunityPopularListRepository(url),
            error = { pairRes ->
                itemList.clear()
                emptyComponent.apply {
                    // A request failure shows the message from the first element of the error
                    // pair.
                    this.tips = pairRes.first
                    this.isApiError = false
                }
                itemList += emptyComponent
                mutableItems.value = itemList
                mutableLoadFinished.value = true
            },
            success = {
                this.showCreateEntry = it?.showCreateEntry ?: false
                updateListItems(it)
                mutableLoadFinished.value = true
            }
        )
    }
}
