package com.lorrenia.ktvlib.grabmic.controller

import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.quasato.ktv.bean.PartyLyricNotifyBean
import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import java.lang.ref.WeakReference

/**
 * The grab-mic round's song as the play page shows it (no file held it: written from the page's calls): the round's
 * song from the game's status, whether the round prepares it (count-down, grab), waits (report, result, king) or plays
 * it (guide, singing), and the lyric's time from the room's lyric notifies. Pages hear a new song, the lyric's reset
 * and its progress; they are held weakly (the page adds itself and never leaves).
 */
class GrabMicController {

    interface Listener {
        fun onSongReady(songInfo: VCSongInfo)
        fun resetLyricStates()
        fun onLyricProgress(progress: Long)
    }

    private val listeners = ArrayList<WeakReference<Listener>>()
    private var song: VCSongInfo? = null
    private var gameStatus = GrabMicStatus.STATUS_PLAY_UNKNOWN

    fun addListener(listener: Listener) {
        listeners.removeAll { it.get() == null || it.get() === listener }
        listeners.add(WeakReference(listener))
    }

    fun getCurrentSong(): VCSongInfo? = song

    fun isActive(): Boolean = song != null

    fun isPreparing(): Boolean = gameStatus == GrabMicStatus.STATUS_START_COUNTDOWN || gameStatus == GrabMicStatus.STATUS_ROB_SHOW

    fun isWaiting(): Boolean = gameStatus == GrabMicStatus.STATUS_PLAY_REPORT || gameStatus == GrabMicStatus.STATUS_PLAY_RESULT ||
        gameStatus == GrabMicStatus.STATUS_SHOW_ROUND_KING

    /** 1 while the song plays (its guide or its singer), else 0. */
    fun getPlayState(): Int =
        if (gameStatus == GrabMicStatus.STATUS_PLAY_GUIDE || gameStatus == GrabMicStatus.STATUS_PLAY_SINGING) 1 else 0

    /** The game's status (main thread): a new song resets the lyrics, then the pages hear it. */
    fun onStatus(status: GrabMicStatus?) {
        val playing = status?.roomStatus == GrabMicStatus.STATUS_ROOM_PLAY
        gameStatus = if (playing) status!!.gameStatus else GrabMicStatus.STATUS_PLAY_UNKNOWN
        val next = if (playing) status!!.vocalItem else null
        if (next == song) return
        song = next
        each { it.resetLyricStates() }
        next?.let { s -> each { it.onSongReady(s) } }
    }

    /** The room's lyric time of the current song goes to the pages. */
    fun onLyricNotify(bean: PartyLyricNotifyBean) {
        val current = song ?: return
        if (bean.vocalId != null && bean.vocalId != current.vocalId) return
        each { it.onLyricProgress(bean.currentTime) }
    }

    private fun each(action: (Listener) -> Unit) = listeners.mapNotNull { it.get() }.forEach(action)
}
