package com.lorrenia.ktvlib.dialog.seatemoji

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.ktv.bean.SeatEmojiBuyRequest
import com.lorrenia.quasato.ktv.bean.SeatEmojiListResp
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import rx.RxSchedulers

/**
 * The room's seat emoji panel (RoomSeatEmojiDialog, its tab pages and its buy dialog, sharing it through the activity):
 * the room's emoji tabs, the tab last picked, and a tab's package bought. No file of the first commit holds it; written
 * from the panel's calls.
 */
class SeatEmojiViewModel : BaseViewModel() {

    private val emojiList = MutableLiveData<SeatEmojiListResp>()
    private val contentReqStatus = MutableLiveData<ReqStatusBean>()
    private val actionReqStatus = MutableLiveData<ReqStatusBean>()
    private val mutableBuyStatus = MutableLiveData<ReqStatusBean?>()
    private val mutableBuyMessage = MutableLiveData<String?>()
    private var selectedTabIndex = 0

    /** A buy's end: SUCCESS once bought (resetState forgets it). */
    val buyStatus: LiveData<ReqStatusBean?> get() = mutableBuyStatus

    /** The recharge link a buy was refused with (too little gold), until resetState. */
    val buyMessage: LiveData<String?> get() = mutableBuyMessage

    fun getEmojiListData(): LiveData<SeatEmojiListResp> = emojiList

    /** The first load's state (the panel's loading and error cover). */
    fun getContentReqStatus(): LiveData<ReqStatusBean> = contentReqStatus

    /** A buy's progress (the panel's loading dialog and failure toast). */
    fun getActionReqStatus(): LiveData<ReqStatusBean> = actionReqStatus

    fun getSelectedTabIndex(): Int = selectedTabIndex

    fun setSelectedTabIndex(index: Int) {
        selectedTabIndex = index
    }

    /** Loads room [roomId]'s emoji tabs; a [refresh] goes on behind the list already shown, without the loading cover. */
    fun loadEmojiList(roomId: Long, refresh: Boolean = false) {
        if (!refresh) contentReqStatus.value = ReqStatusBean(ReqState.LOADING)
        ApiServiceHolder.apiService.getSeatEmojiList(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val list = it.data
                if (it.isSuccess && list != null) {
                    SeatEmojiManager.setEmojis(list.tabList?.flatMap { tab -> tab.emojiList.orEmpty() })
                    emojiList.value = list
                    contentReqStatus.value = ReqStatusBean(ReqState.SUCCESS)
                } else if (!refresh) {
                    contentReqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.errorMsg)
                }
            }, {
                if (!refresh) contentReqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.message)
            })?.let { addDispose(it) }
    }

    /** Buys package [packageId] of tab [tabId] in room [roomId]; once bought the tabs are loaded again. */
    fun buyEmoji(roomId: Long, tabId: Int, packageId: Int) {
        actionReqStatus.value = ReqStatusBean(ReqState.LOADING)
        ApiServiceHolder.apiService.buySeatEmoji(SeatEmojiBuyRequest(roomId, tabId, packageId))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val rechargeUrl = it.data?.rechargeUrl
                when {
                    !it.isSuccess -> actionReqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.errorMsg)
                    !rechargeUrl.isNullOrEmpty() -> {
                        actionReqStatus.value = ReqStatusBean(ReqState.SUCCESS)
                        mutableBuyMessage.value = rechargeUrl
                    }
                    else -> {
                        actionReqStatus.value = ReqStatusBean(ReqState.SUCCESS)
                        mutableBuyStatus.value = ReqStatusBean(ReqState.SUCCESS)
                        loadEmojiList(roomId, true)
                    }
                }
            }, {
                actionReqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.message)
            })?.let { addDispose(it) }
    }

    /** Forgets the last buy's end, so that a buy dialog opened later doesn't act on it again. */
    fun resetState() {
        mutableBuyStatus.value = null
        mutableBuyMessage.value = null
    }
}
