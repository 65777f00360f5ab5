package sv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The game's messages to its room page (message 820013), the latest first. */
class GameMessageViewModel : ViewModel() {
    private val last = MutableLiveData<String>()

    fun handleGameMessage(message: String) {
        last.value = message
    }
}
