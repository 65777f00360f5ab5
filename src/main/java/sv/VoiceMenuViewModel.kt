package sv

import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/** A game room's menu bar state: hidden while a full-screen game plays. */
class VoiceMenuViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val menuShown = MutableLiveData(true)

    /** The menu bar shows (no full-screen game covers the room). */
    fun isMenuShown(): Boolean = menuShown.value != false

    fun onGameStart() {
        menuShown.value = true
    }

    fun onFullScreenGameStart() {
        menuShown.value = false
    }

    fun releaseResources() {
        menuShown.value = true
    }
}
