package u10

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.roomcard.logic.LiveCardMediaLogic
import livecore.LiveLogicCenter

/** The live card's media logic for its media page, made by the room's factory with the anchor's uid, and the stream's info holder. */
class MediaViewModel(val anchorUid: String) : ViewModel() {
    val logic: LiveCardMediaLogic = LiveLogicCenter.getLogic(anchorUid, LiveCardMediaLogic::class.java)

    /** What the player reports the stream's info to. */
    val streamInfo = MutableLiveData<Any>()
}
