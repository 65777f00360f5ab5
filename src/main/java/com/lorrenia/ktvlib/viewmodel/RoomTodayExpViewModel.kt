package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpDetailBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import rx.RxSchedulers

/**
 * A room's experience today (KtvRoomTodayExpFragment): its exp and rewards, loaded once the room is set, and the
 * free and gold exp lists, a page at a time (page 1 first; an empty page ends a list). No file of the first commit
 * holds it; written from the page's calls.
 */
class RoomTodayExpViewModel : BaseViewModel() {

    val expInfoState = MutableLiveData<ReqStatusBean>()
    val freeExpState = MutableLiveData<ReqStatusBean>()
    val freeExpList = MutableLiveData<List<KtvRoomTodayExpDetailBean>>()
    val goldExpState = MutableLiveData<ReqStatusBean>()
    val goldExpList = MutableLiveData<List<KtvRoomTodayExpDetailBean>>()

    /** The page of each list loaded last (or loading). */
    var freePage = 0
        private set
    var goldPage = 0
        private set
    private val ends = BooleanArray(2)
    private val loading = BooleanArray(2)

    var roomId: Long? = null
        set(value) {
            field = value
            loadExpInfo(value ?: 0L)
        }

    private fun loadExpInfo(roomId: Long) {
        expInfoState.value = ReqStatusBean(ReqState.LOADING)
        ApiServiceHolder.apiService.getRoomTodayExp(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                expInfoState.value = if (it.isSuccess) ReqStatusBean(ReqState.SUCCESS, data = it.data)
                else ReqStatusBean(ReqState.FAIL, msg = it.errorMsg)
            }, { expInfoState.value = ReqStatusBean(ReqState.FAIL, msg = it.message) })
            ?.let { addDispose(it) }
    }

    fun loadFreeExp(roomId: Long?, loadMore: Boolean) = loadExp(false, roomId ?: 0L, loadMore)

    fun loadGoldExp(roomId: Long?, loadMore: Boolean) = loadExp(true, roomId ?: 0L, loadMore)

    /** Loads page 1 of the free or [gold] list, or with [loadMore] its next page unless it has ended or one loads. */
    private fun loadExp(gold: Boolean, roomId: Long, loadMore: Boolean) {
        val kind = if (gold) 1 else 0
        if (loadMore && (ends[kind] || loading[kind])) return
        val page = if (loadMore) (if (gold) goldPage else freePage) + 1 else 1
        if (gold) goldPage = page else freePage = page
        val state = if (gold) goldExpState else freeExpState
        val list = if (gold) goldExpList else freeExpList
        loading[kind] = true
        state.value = ReqStatusBean(ReqState.LOADING)
        ApiServiceHolder.apiService.getRoomTodayExpList(roomId, if (gold) "gold" else "free", page)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                loading[kind] = false
                val items = it.data?.items
                if (!it.isSuccess) {
                    state.value = ReqStatusBean(ReqState.FAIL, msg = it.errorMsg)
                    return@subscribe
                }
                ends[kind] = items.isNullOrEmpty()
                state.value = ReqStatusBean(ReqState.SUCCESS)
                list.value = (if (page == 1) emptyList() else list.value.orEmpty()) + items.orEmpty()
            }, {
                loading[kind] = false
                state.value = ReqStatusBean(ReqState.FAIL, msg = it.message)
            })?.let { addDispose(it) }
    }
}
