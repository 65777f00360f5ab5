package viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.roomcard.logic.LiveCardCallViewerLogic
import livecore.LiveLogicCenter

/** The live card's call page's view model: it hands the page its room's call logic. */
class CallViewModel(private val anchorUid: String) : ViewModel() {
    fun createLogic(): LiveCardCallViewerLogic = LiveLogicCenter.getLogic(anchorUid, LiveCardCallViewerLogic::class.java)
}
