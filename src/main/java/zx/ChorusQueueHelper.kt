package zx

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.audio.parms.SMRecordEntry
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/** Joining a queued song's chorus from the KTV room's queue (KtvQueueItemComponent). */
object ChorusQueueHelper {

    private const val RECORD_AUDIO_REQUEST = 0x4b51

    /** A chorus is sung into the mic: the user may join once the mic may record; else it is asked for, and not now. */
    @JvmStatic
    fun checkCanJoin(activity: Activity): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_AUDIO_REQUEST)
        return false
    }

    /** The queued song, as the media the chorus sings. */
    @JvmStatic
    fun toMediaBean(item: QueueItem): SMMediaBean = SMMediaBean().setMediaType("audio").setSong(SongBean().apply {
        id = item.song_id.toString()
        title = item.song_name
        duration = item.duration
    })

    /** The chorus's two singers as the singer's lyric draws them: the one who started it (A) and the partner (B). */
    @JvmStatic
    fun createRecordEntry(singer: Singer, lyricInfo: LyricInfo?): SMRecordEntry = SMRecordEntry().apply {
        setSelf(singer.isMeStartSinger)
        setPlayerAUrl(singer.userInfo?.userAvatar)
        setPlayerBUrl(singer.queueExtra?.chorusUserInfo?.userAvatar)
    }
}
