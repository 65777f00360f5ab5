package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The live card's error that asks the user to act (update the app) in [anchorUid]'s room; nothing in the first commit posts it yet. */
class LiveCardViewModel(private val anchorUid: String) : ViewModel() {
    private val interactiveError = MutableLiveData<Boolean>()

    fun interactiveErrorEvent(): LiveData<Boolean> = interactiveError
}
