package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.MutableLiveData

/** A game room's voice seats: whether the room's voice is sunk (the game's sound over it). */
class DraftsTabBinding(roomId: Long) : KtvBaseViewModel(roomId) {
    private val sink = MutableLiveData<Boolean>()

    /** The room's chat stream type, as the room feed's card hands it on (its card's `chatStreamType`). */
    var streamType: Int = 0
        private set

    fun setStreamType(type: Int) {
        streamType = type
    }

    fun setVoiceState(isSink: Boolean?) {
        sink.value = isSink
    }

    /** Whether the user sits on one of the room's seats (the watch-video page tells it). */
    private val onSeat = MutableLiveData<Boolean>()

    fun updateOnSeat(isOnSeat: Boolean) {
        onSeat.value = isOnSeat
    }
}
