package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** A room's status as its game page reads it: whether the room's voice is sunk. */
class RoomStatusViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val voice = MutableLiveData<Boolean>()
    val voiceState: LiveData<Boolean> get() = voice
}
