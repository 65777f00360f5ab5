package com.lorrenia.ktvlib.ktv.viewmodel

import android.app.Activity
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bucket.KtvConfigViewModel
import com.lorrenia.ktvlib.ktv.bean.response.KtvCallGiftRsp
import com.lorrenia.ktvlib.manage.KtvRoomManager
import gift.BaseGiftPresenter

/**
 * The KTV room's call pendant (KtvPendantFragment; its showy page hands in the room's gift presenter): the call gift of
 * the room's KTV settings (KtvConfigRsp.callConfig), whether the pendant shows (the gift is available) and whether its
 * cost shows (until the user has called hide_cost_on_send_count times). Shared through ServiceLocator.
 */
class AlbumImageLoadUtil : ViewModel() {
    private val callGift = MediatorLiveData<KtvCallGiftRsp?>()
    private val pendantShow = MutableLiveData<Boolean>()
    private val costShow = MutableLiveData<Boolean>()
    private var roomId = 0L
    private var sendCount = 0
    private var giftPresenter: BaseGiftPresenter? = null

    /** The call gift of the current room's settings. */
    fun getCallGift(): LiveData<KtvCallGiftRsp?> {
        bindRoom()
        return callGift
    }

    fun getCallPendantShow(): LiveData<Boolean> {
        bindRoom()
        return pendantShow
    }

    fun getCostViewShow(): LiveData<Boolean> = costShow

    fun setGiftPresenter(presenter: BaseGiftPresenter?) {
        giftPresenter = presenter
    }

    fun onPendantShown() {
        costShow.value = isCostShown(callGift.value)
    }

    /** A tap on the pendant: one call, sent from the room's gift panel (its presenter) when the room has one. */
    fun onCallPendantClick(activity: Activity?, roomData: Any?) {
        activity ?: return
        val gift = callGift.value ?: return
        if (!gift.isAvailable()) return
        sendCount++
        costShow.value = isCostShown(gift)
        giftPresenter?.onGiftButtonClick()
    }

    /** The room's messages (every one the pendant page gets): a room other than the bound one binds its settings. */
    fun handleMessage(message: Message) {
        bindRoom()
    }

    private fun bindRoom() {
        val current = room.RoomManager.instance.currentRoomId()
        if (current == 0L || current == roomId) return
        if (roomId != 0L) callGift.removeSource(KtvRoomManager.getViewModel(roomId, KtvConfigViewModel::class.java).configLiveData())
        roomId = current
        sendCount = 0
        callGift.addSource(KtvRoomManager.getViewModel(current, KtvConfigViewModel::class.java).configLiveData()) {
            val gift = it?.callConfig
            callGift.value = gift
            pendantShow.value = gift?.isAvailable() == true
            costShow.value = isCostShown(gift)
        }
    }

    private fun isCostShown(gift: KtvCallGiftRsp?): Boolean =
        gift != null && (!gift.hasHideCostOnSendCount() || sendCount < gift.hideCostOnSendCount)
}
