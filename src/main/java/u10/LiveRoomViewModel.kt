package u10

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.bean.LiveExceptionBean

/** The live card's stream and player failures, for its media page, made by the room's factory with the anchor's uid. */
class LiveRoomViewModel(val anchorUid: String) : ViewModel() {
    val streamError = MutableLiveData<LiveExceptionBean>()

    val playError = MutableLiveData<LiveExceptionBean>()
}
