package recording

import android.content.Context
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import player.SongPlayer
import statistics.StatisticsProvider

/** Starts singing a song from the song lists, through [SongPlayer]. */
object RecordingLauncher {

    @JvmStatic
    fun launch(
        context: Context?, recordings: Recordings?, postTagId: Long, index: Int, from: StatisticsProvider?,
        extra: Any?, extra2: Any?, flag: Boolean, flag2: Boolean, log: LogBypassBean?, params: Map<String, String>?,
    ) {
        SongPlayer.sing(context, recordings, postTagId, index, from, extra, extra2, flag, flag2, log)
    }

    /** Sings [song] alone. */
    @JvmStatic
    fun launchRecording(context: Context?, song: SongBean?, index: Int, from: StatisticsProvider?) {
        SongPlayer.sing(context, Recordings().apply { this.song = song }, index, from)
    }
}
