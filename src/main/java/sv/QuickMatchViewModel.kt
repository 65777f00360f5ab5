package sv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/** A game room's quick match into another room: shown as the quick switch button while one is on. */
class QuickMatchViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val matching = MutableLiveData(false)
    val quickSwitchVisible: LiveData<Boolean> get() = matching

    fun quickMatch() {
        matching.value = true
    }

    fun cancelQuickMatch() {
        matching.value = false
    }
}
