package viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.logic.common.LiveMultiPlayViewerLogic
import livecore.LiveLogicCenter

/** The live card's multi-player page's view model: it hands the page its room's multi-player logic. */
class BucketViewModel(private val anchorUid: String) : ViewModel() {
    val logic: LiveMultiPlayViewerLogic
        get() = LiveLogicCenter.getLogic(anchorUid, LiveMultiPlayViewerLogic::class.java)
}
