package u10

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.roomcard.logic.LiveCardMediaLogic
import livecore.LiveLogicCenter

/**
 * The live card's stream as its media page shows it, made by the room's factory with the anchor's
 * uid: the room's scenario (its background), the player's view size (from the room's media
 * logic), whether the blurred mask covers the stream, and the player's state holder.
 */
class LiveMediaViewModel(val anchorUid: String) : ViewModel() {
    private val logic = LiveLogicCenter.getLogic(anchorUid, LiveCardMediaLogic::class.java)

    val scenario = MutableLiveData<Int>()

    val sizeChanges: LiveData<LiveCardMediaLogic.ViewerSizeChange> = logic.viewerSizeChange

    val maskVisible = MutableLiveData<Boolean>()

    /** What the player reports its state to. */
    val mediaState = MutableLiveData<Int>()
}
