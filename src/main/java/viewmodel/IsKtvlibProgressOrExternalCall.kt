package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel

/**
 * The room feed card's loading state, as the feed's mode page (FeedUnsupportModeFragment) reads it: whether the
 * card's room is loading, and whether it is ready to play. No file of the first commit holds it; written from its
 * reader.
 */
class IsKtvlibProgressOrExternalCall(roomId: Long) : KtvBaseViewModel(roomId) {
    private val loading = MutableLiveData(false)
    private var ready = false

    fun loadingState(): LiveData<Boolean> = loading

    fun isReady(): Boolean = ready
}
