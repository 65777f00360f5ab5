package player

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.recorderinterfacelib.IRecorderService
import logging.LogParams
import statistics.StatisticsProvider

/** Hands a song or recording on to the singing screens. */
object SongPlayer {

    /** Opens the recording page for [recordings]' song, from the page [from]. */
    @JvmStatic
    fun sing(context: Context?, recordings: Recordings?, index: Int, from: StatisticsProvider?) {
        sing(context, recordings, -1L, index, from, null, null, false, false, null)
    }

    /**
     * Opens the recorder module's recording page for [recordings]' song: sung alone, or joining
     * its recording when it holds one. [from] names the page it is started from. The recording
     * page's route takes the song, source and join type only; the other arguments go no further.
     */
    @JvmStatic
    fun sing(
        context: Context?, recordings: Recordings?, postTagId: Long, index: Int, from: StatisticsProvider?,
        extra: Any?, extra2: Any?, flag: Boolean, flag2: Boolean, log: LogBypassBean?,
    ) {
        openRecorder(recordings, from?.source)
    }

    /**
     * Sings [recordings]' song from a feed or list: alone, or joining its recording when it holds
     * one; [from] names the page it is started from.
     */
    @JvmStatic
    fun play(context: Context?, recordings: Recordings?, index: Int, from: LogParams?) {
        openRecorder(recordings, from?.sourceName)
    }

    /** Sings [song] alone from a song list; [from] names the page it is started from. */
    @JvmStatic
    fun play(context: Context?, song: SongBean?, index: Int, from: LogParams?) {
        play(context, Recordings().apply { this.song = song }, index, from)
    }

    private fun openRecorder(recordings: Recordings?, source: String?) {
        val song = recordings?.song ?: return
        val joinType = if (recordings.recording != null) 1 else 0
        val recorder = ARouter.getInstance().build("/recorder/provider").navigation() as IRecorderService
        recorder.openRalviRa(song.id, source ?: "", joinType)
    }

    /**
     * The media to sing [recordings] with: its song, and the recording and singer it joins when it
     * holds one. [index] is its place in the list it was picked from (-1: none).
     */
    @JvmStatic
    fun getRecordSMMediaBean(recordings: Recordings?, index: Int): SMMediaBean {
        val media = SMMediaBean().setSong(recordings?.song).setIndex(index)
        recordings?.recording?.let { media.setRecording(it).setUser(recordings.user).setUserInvite(recordings.user_invite) }
        return media
    }
}
