package viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.logic.common.LiveRoomChatLogic
import livecore.LiveLogicCenter

/** The live card chat page's view model: it hands the page its room's chat logic. */
class ChatViewModel(private val anchorUid: String) : ViewModel() {
    fun createLogic(): LiveRoomChatLogic = LiveLogicCenter.getLogic(anchorUid, LiveRoomChatLogic::class.java)
}
