package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.livelib.room.roomcard.logic.LiveCardExceptionLogic
import livecore.LiveLogicCenter

/**
 * The live card's exceptions in [anchorUid]'s room, as its exception logic posts them: the live's
 * exit, an error with its code, the user kicked out (its message); the exit state has no poster yet.
 */
class LiveExceptionViewModel(private val anchorUid: String) : ViewModel() {
    private val logic = LiveLogicCenter.getLogic(anchorUid, LiveCardExceptionLogic::class.java)
    private val exitState = MutableLiveData<Pair<Boolean, String?>>()

    fun liveExitEvent() = logic.exitData

    fun errorCodeEvent() = logic.errorData

    fun errorMessageEvent() = logic.kickedData

    fun exitStateEvent(): LiveData<Pair<Boolean, String?>> = exitState
}
