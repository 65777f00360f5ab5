package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The room's floats' shared state (one a room): whether the user's own song is being sung (the sing float sets it). */
class FloatViewModel : ViewModel() {
    private val meSinging = MutableLiveData(false)

    fun setMeSinging(singing: Boolean) {
        meSinging.value = singing
    }
}
