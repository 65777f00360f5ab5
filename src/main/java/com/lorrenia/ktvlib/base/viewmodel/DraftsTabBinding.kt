package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.MutableLiveData

/** A game room's voice seats: whether the room's voice is sunk (the game's sound over it). */
class DraftsTabBinding(roomId: Long) : KtvBaseViewModel(roomId) {
    private val sink = MutableLiveData<Boolean>()

    fun setVoiceState(isSink: Boolean?) {
        sink.value = isSink
    }
}
