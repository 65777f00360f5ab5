/*
 * Loads a paged rank list for one room and publishes it through LiveData. refresh fetches page 1
 * and puts up to three leading entries into a RankHeadAdapter.RankHeadData header, followed by the
 * remaining entries as rows. loadMore fetches the next page and appends it to the list. Both go
 * through loadRankData, and observers receive status codes, the item list and the user's own rank.
 * Call setRoomId before loading, or requests use roomId 0.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import session.UserManager
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.ktvlib.component.RankHeadAdapter
import com.lorrenia.ktvlib.repository.RoomLeoRankRepository

class RoomLeoRankViewModel : BaseRoomViewModel() {
    /**
     * Guards that allow only one refresh and one load-more at a time; each is cleared in its
     * completion callback.
     */
    private var refreshing = false
    private var loadingMore = false
    private var roomId = 0
    // Load state codes: 0/1 refresh start/done, 3/4/5/6 load more start/done/failed/no more data
    private val mutableStatus = MutableLiveData<Pair<Int, String>>()
    val status: LiveData<Pair<Int, String>> = mutableStatus
    /**
     * The Boolean is true when the list replaces the old one (refresh) and false when it extends
     * it (loadMore).
     */
    private val mutableItems = MutableLiveData<Pair<Boolean, List<Any>>>()
    val items: LiveData<Pair<Boolean, List<Any>>> = mutableItems
    private val mutableSelfRank = MutableLiveData<RoomLeoRankRepository.RankResponse.RankItem?>()
    val selfRank: LiveData<RoomLeoRankRepository.RankResponse.RankItem?> = mutableSelfRank
    /**
     * Last page fetched; loadMore asks for currentPage + 1.
     */
    private var currentPage = 1
    private var sourceTag: String = UserManager.RxEventBusHolder.getSourceTag()

    private fun updateSelfRank(rankItem: RoomLeoRankRepository.RankResponse.RankItem?) {
        mutableSelfRank.postValue(rankItem)
    }

    /**
     * launch receives the callbacks positionally as completion, failure, then success; a null fail
     * or complete is skipped.
     */
    private fun loadRankData(page: Int, success: suspend (RoomLeoRankRepository.RankResponse?) -> Unit, fail: (suspend (Pair<String, String>?) -> Unit)?, complete: (suspend () -> Unit)?) {
        launch(RoomLeoRankRepository(roomId, loadPage = page), {
            complete?.invoke()
        }, { fail?.invoke(it) }, {
            success.invoke(it)
        })
    }

    fun loadMore() {
        if (loadingMore) return
        loadingMore = true
        val reqPage = currentPage + 1
        mutableStatus.postValue(Pair(3, ""))
        loadRankData(reqPage, {
            currentPage = reqPage
            if (it?.isSuccess() == true) {
                val rankList = it.rankData?.rankList ?: mutableListOf()
                if (rankList.isNotEmpty()) {
                    // Old and new entries are copied into a new list, so observers get a fresh
                    // instance.
                    val oldItems = mutableItems.value?.second
                    val items = mutableListOf<Any>()
                    if (oldItems != null) {
                        items.addAll(oldItems)
                    }
                    items.addAll(rankList)
                    mutableItems.postValue(Pair(false, items))
                    mutableStatus.postValue(Pair(4, ""))
                } else {
                    // An empty page and an unsuccessful response both report 6, no more data.
                    mutableStatus.postValue(Pair(6, ""))
                }
            } else {
                mutableStatus.postValue(Pair(6, ""))
            }
        }, {
            mutableStatus.postValue(Pair(5, ""))
        }, {
            loadingMore = false
        })
    }

    fun refresh() {
        if (refreshing) return
        refreshing = true
        mutableStatus.postValue(Pair(0, ""))
        loadRankData(1, {
            currentPage = 1
            val items = mutableListOf<Any>()
            val rankList = it?.rankData?.rankList ?: mutableListOf()
            if (rankList.isEmpty()) {
                items.add(RankHeadAdapter.RankHeadData())
            } else {
                // With 5 entries, the header holds entries 0–2 and entries 3 and 4 become rows;
                // with 2 entries, the header holds both; with none, it is empty.
                if (rankList.size > 3) {
                    items.add(RankHeadAdapter.RankHeadData(rankList.subList(0, 3)))
                    for (index in 3 until rankList.size) {
                        val user = rankList.getOrNull(index) ?: continue
                        items.add(user)
                    }
                } else {
                    items.add(RankHeadAdapter.RankHeadData(rankList))
                }
            }
            updateSelfRank(it?.rankData?.crtUserRank)
            mutableItems.postValue(Pair(true, items))
            mutableStatus.postValue(Pair(1, ""))
        }, {
            // On failure the list is still replaced by one empty header, and status 1 ends the
            // refresh.
            val items = mutableListOf<Any>()
            items.add(RankHeadAdapter.RankHeadData())
            mutableItems.postValue(Pair(true, items))
            mutableStatus.postValue(Pair(1, ""))
        }, {
            refreshing = false
        })
    }

    fun setRoomId(roomId: Int) {
        this.roomId = roomId
    }

    companion object
}
