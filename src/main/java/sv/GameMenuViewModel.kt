package sv

import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/** A game room's game menu: its status (999 once the room is gone). */
class GameMenuViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val state = MutableLiveData<Int>()

    fun setStatus(status: Int) {
        state.value = status
    }

    fun release() {
        state.value = null
    }
}
