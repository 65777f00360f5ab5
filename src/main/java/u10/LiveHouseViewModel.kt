package u10

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The live house's state for the live card's pages, made by the room's factory with the anchor's
 * uid: the prepare overlay's state (0 hidden, 1 creator, 2 viewer, 3 background only) and the
 * next show's start time in seconds (-1 when none waits), and whether its RTN stream holds (false
 * makes the media page bind the stream again).
 */
class LiveHouseViewModel(val anchorUid: String) : ViewModel() {
    private val prepareState = MutableLiveData<Int>()
    private val notStartTime = MutableLiveData<Long>()

    val rtnState = MutableLiveData<Boolean>()

    fun getPrepareState(): LiveData<Int> = prepareState

    fun getNotStartTime(): LiveData<Long> = notStartTime
}
