package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.bean.RoomTaskBean.RoomTaskBean

/** The party room's state shared by its pages (one instance, from ServiceLocator). */
class PartyBaseViewModel : ViewModel() {
    private var reconnected = false

    /** The room's task shown on the room's float page; nothing in the first commit sets it yet. */
    val taskLiveData = MutableLiveData<RoomTaskBean?>()

    /** Whether the room was joined again after the gateway connection dropped. */
    fun isReconnected(): Boolean = reconnected

    fun setReconnected(reconnected: Boolean) {
        this.reconnected = reconnected
        if (reconnected) onlineEvent.postValue(true)
    }

    private val onlineEvent = MutableLiveData<Boolean>()

    /** The room is back online (joined again after the gateway connection dropped). */
    fun getOnlineEvent(): LiveData<Boolean> = onlineEvent
}
