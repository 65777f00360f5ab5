package sv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import e51.GameBridge

/** A game room's headset state and voice, as its page hands them on to the game. */
class HeadsetViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val plugged = MutableLiveData<Boolean>()
    val headsetPlugged: LiveData<Boolean> get() = plugged

    var gameLoading = false
        private set

    private var started = false
    private var voice: Int? = null

    fun start() {
        started = true
    }

    fun updateHeadsetState(connected: Boolean) {
        plugged.value = connected
        if (started) refreshVoice()
    }

    fun setGameLoading(loading: Boolean) {
        gameLoading = loading
    }

    fun onVoiceChanged(voice: Int) {
        this.voice = voice
        refreshVoice()
    }

    /** Tells the game the headset state and the voice it last set. */
    fun refreshVoice() {
        GameBridge.sendGameMessage("updateVoice", mapOf("headset" to plugged.value, "voice" to voice))
    }
}
