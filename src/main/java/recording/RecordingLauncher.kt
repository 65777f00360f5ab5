package recording

import android.content.Context
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.newdetail.ContentActivity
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

    /** Sings a song from a list's row: [launch] under the name the sing home's pro pages call. */
    @JvmStatic
    fun openSongRecording(
        context: Context?, recordings: Recordings?, postTagId: Long, index: Int, from: StatisticsProvider?,
        extra: Any?, extra2: Any?, flag: Boolean, flag2: Boolean, log: LogBypassBean?, params: Map<String, String>?,
    ) = launch(context, recordings, postTagId, index, from, extra, extra2, flag, flag2, log, params)

    /** Sings with a post's recording: joins its chorus, or takes up its template. */
    @JvmStatic
    fun openTweetRecording(context: Context?, recordings: Recordings?, index: Int, from: StatisticsProvider?) {
        SongPlayer.sing(context, recordings, index, from)
    }

    @JvmStatic
    fun openRecording(context: Context?, recordings: Recordings?, index: Int, from: StatisticsProvider?) =
        openTweetRecording(context, recordings, index, from)

    /** [launch] with no parameters, under the name the poems' list calls it by. */
    @JvmStatic
    fun openRecording(
        context: Context?, recordings: Recordings?, postTagId: Long, index: Int, from: StatisticsProvider?,
        extra: Any?, extra2: Any?, flag: Boolean, flag2: Boolean, log: LogBypassBean?,
    ) = launch(context, recordings, postTagId, index, from, extra, extra2, flag, flag2, log, null)

    /** Opens a recording's post page. */
    @JvmStatic
    fun openRecordingDetail(context: Context?, recordings: Recordings?, index: Int, from: StatisticsProvider?) {
        val smId = recordings?.recording?.smId ?: return
        ContentActivity.launchTweet(context ?: return, smId)
    }

    /** Sings [song] alone. */
    @JvmStatic
    fun launchRecording(context: Context?, song: SongBean?, index: Int, from: StatisticsProvider?) {
        SongPlayer.sing(context, Recordings().apply { this.song = song }, index, from)
    }
}
