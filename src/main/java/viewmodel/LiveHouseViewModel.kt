package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the live card's error shows in [anchorUid]'s live house; nothing in the first commit posts it yet. */
class LiveHouseViewModel(private val anchorUid: String) : ViewModel() {
    private val errorVisible = MutableLiveData<Boolean>()

    fun errorVisibleEvent(): LiveData<Boolean> = errorVisible
}
