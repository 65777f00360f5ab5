package viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.roomcard.logic.LiveCardPkViewerLogic
import livecore.LiveLogicCenter

/** The live card's PK page's view model: it hands the page its room's PK logic for viewers. */
class LiveRoomViewModel(private val anchorUid: String) : ViewModel() {
    val pkViewerLogic: LiveCardPkViewerLogic
        get() = LiveLogicCenter.getLogic(anchorUid, LiveCardPkViewerLogic::class.java)
}
