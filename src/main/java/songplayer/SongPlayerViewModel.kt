package songplayer

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo

/** The song the room's player plays, as the room's info bar shows it: the room's message with a song's info sets it. */
class SongPlayerViewModel : ViewModel() {
    private val songInfo = MutableLiveData<MultiPlayerSongInfo?>()

    fun getSongInfoData(): LiveData<MultiPlayerSongInfo?> = songInfo

    fun handleMessage(msg: Message) {
        (msg.obj as? MultiPlayerSongInfo)?.let { songInfo.value = it }
    }

    /** The page is gone: no song is shown any more. */
    fun release() {
        songInfo.value = null
    }
}
