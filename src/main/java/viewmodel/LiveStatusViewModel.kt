package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The live card's loading state of [anchorUid]'s room (nothing in the first commit posts it yet). */
class LiveStatusViewModel(private val anchorUid: String) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()

    fun loadingState(): LiveData<Boolean> = loading
}
