package rs

import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/** A room's audio: whether the user's headset is in (the room's sound then needs no echo cut). */
class RoomAudioViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    var headsetPlugged = false
        private set

    fun onHeadsetPlugged() {
        headsetPlugged = true
    }
}
