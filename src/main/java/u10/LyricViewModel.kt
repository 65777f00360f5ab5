package u10

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import callback.LiveLyricCallback
import com.lorrenia.livelib.room.roomcard.logic.LiveCardLyricLogic
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import livecore.LiveLogicCenter

/**
 * The live card's song lyric for its lyric page, made by the room's factory with the anchor's
 * uid, from the room's lyric logic: whether it shows, the lyric, its mode (1 playing, 2 paused),
 * when it stops, and the play time it follows. Nothing starts it apart from its mode.
 */
class LyricViewModel(val anchorUid: String) : ViewModel() {
    private val logic = LiveLogicCenter.getLogic(anchorUid, LiveCardLyricLogic::class.java)

    val visibility: LiveData<Boolean>? = logic.lyricVisible

    val start: LiveData<Boolean>? = null

    val pause: LiveData<Boolean>? = logic.stopped

    val lyric: LiveData<LyricInfo>? = logic.lyricInfo

    val state: LiveData<Int>? = logic.lyricMode

    val displayListener: LiveLyricCallback = logic
}
