package com.lorrenia.ktvlib.chorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.CommonResCallback
import com.lorrenia.ktvlib.chorus.bean.ChorusSongDownload
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomJoinChorusReq
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.SingScoreDetail
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * The user's part in the chorus room's song (one for the app, from ServiceLocator; no file of the first commit holds
 * it, written from the chorus pages' calls): the song the user picks for the room, the song the room sings (its lead
 * singer, its chorus), whether the user sings it, the guide vocal's switch, and the sing page's listener. No player or
 * scoring engine is built for the room, so nothing fills the lyric, the notes, the clock or the score yet.
 */
class ChorusSingStateViewModel : ViewModel() {

    /** What the sing page hears of the song being played. */
    interface Listener {
        fun onPlaybackProgress(timeMs: Long)
        fun onScoreUpdated(score: Int)
        fun onSongEnded()
        fun onSkipRequested(timeMs: Int)
        fun onIntonationChanged(note: Int, show: Boolean)
    }

    private val selectedSong = MutableLiveData<SongBean>()
    private val lyricInfo = MutableLiveData<LyricInfo?>()
    private val noteInfo = MutableLiveData<SMNoteInfo?>()
    private val singingState = MutableLiveData(false)
    private val chorusOptEnabled = MutableLiveData(false)
    private val guideState = MutableLiveData(false)
    private val downloadState = MutableLiveData<ChorusSongDownload>()
    private var listener: Listener? = null
    private var pendingSong: SongBean? = null
    private var songId = ""
    private var singId = 0L
    private var leadUid = 0L
    private var chorusSinger = false
    private var leaving = false
    private var position = 0L
    private var score = 0

    /** A song the user picked for the room (the chorus page adds it to the room's list). */
    fun selectedSongLiveData(): LiveData<SongBean> = selectedSong

    fun orderSong(song: SongBean) {
        selectedSong.value = song
    }

    /** A song picked before the user had a seat: ordered once the seat is taken. */
    fun setPendingSong(song: SongBean) {
        pendingSong = song
    }

    fun clearPendingSong() {
        pendingSong = null
    }

    fun orderPendingSong() {
        pendingSong?.let { orderSong(it) }
        pendingSong = null
    }

    /** The room's song starts: [leadUid] leads it; the others may join its chorus. */
    fun startSing(songId: String, leadUid: Long, singId: Long) {
        this.songId = songId
        this.leadUid = leadUid
        this.singId = singId
        chorusSinger = false
        position = 0L
        score = 0
        singingState.value = true
        chorusOptEnabled.value = true
    }

    /** The user joined the song's chorus. */
    fun joinSing(songId: String) {
        if (songId == this.songId) chorusSinger = true
        refreshSingState()
    }

    fun leaveSing() {
        chorusSinger = false
        refreshSingState()
    }

    /** The singers changed: the pages read the state again. */
    fun refreshSingState() {
        singingState.value = singingState.value
    }

    /** Asks the room to let the user join the song's chorus. */
    fun joinChorus() {
        SMGatewayManager.send(ChorusRoomJoinChorusReq(), object : CommonResCallback<Any>() {})
    }

    fun changeLeader(leadUid: Long, chorusUsers: List<Long>) {
        this.leadUid = leadUid
        chorusSinger = NotifyUtils.getCurrentUid() in chorusUsers
        refreshSingState()
    }

    fun stopSing() {
        stopAudio()
        leadUid = 0L
        chorusSinger = false
        singingState.value = false
        chorusOptEnabled.value = false
    }

    fun stopAudio() {
        position = 0L
    }

    fun setLeaving(leaving: Boolean) {
        this.leaving = leaving
    }

    fun isLeadSinger(): Boolean = leadUid != 0L && leadUid == NotifyUtils.getCurrentUid()

    fun isChorusSinger(): Boolean = chorusSinger

    /** The user sings the room's song (leading it or in its chorus). */
    fun isSinging(): Boolean = singingState.value == true && (isLeadSinger() || chorusSinger)

    /** The song has a guide vocal: no vocal track is fetched for the room's songs yet. */
    fun hasGuideVocal(): Boolean = false

    fun isGuideOpen(): Boolean = guideState.value == true

    fun setGuideOpen(open: Boolean) {
        guideState.value = open
    }

    /** The lead singer skips the prelude: the song goes on at the lyric's count-down. */
    fun skipPrelude() {
        if (isLeadSinger()) listener?.onSkipRequested(getCountDownTime().toInt())
    }

    fun getSingingState(): LiveData<Boolean> = singingState

    fun getChorusOptEnabled(): LiveData<Boolean> = chorusOptEnabled

    fun getGuideState(): LiveData<Boolean> = guideState

    fun getDownloadState(): LiveData<ChorusSongDownload> = downloadState

    fun getLyricInfo(): LiveData<LyricInfo?> = lyricInfo

    fun getNoteInfo(): LiveData<SMNoteInfo?> = noteInfo

    /** The lyric's lines, the score's paragraphs. */
    fun getParagraphCount(): Int = lyricInfo.value?.lyric?.size ?: 0

    fun getCurrentPosition(): Long = position

    fun getLyricStartTime(): Long = lyricInfo.value?.start?.toLong() ?: 0L

    /** The lyric's count-down (4 s) starts this long into the song. */
    fun getCountDownTime(): Long = (getLyricStartTime() - 4000L).coerceAtLeast(0L)

    fun getResultScore(): Int = score

    fun getResultDetail(): SingScoreDetail? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
