package com.lorrenia.ktvlib.magicstage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.CommonResCallback
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomJoinChorusReq
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSentenceScore
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import locator.ServiceLocator

/**
 * The magic stage's singer (one for the app, from ServiceLocator). No file holds it: written from its users' calls
 * (the pendant's test score, the sing page's): the user's part in the stage's song (its lead singer and chorus, from
 * the round's start and leader-change notifies), the sing page's callback, and the lyric, notes, clock and scores that
 * a player would fill. No player or scoring engine is built for the room, so nothing fills those yet.
 */
class MagicStageSingerViewModel : ViewModel() {

    /** A developer's fixed score for each sung line, used while [testEnable] is on. */
    class TestScoreConfig {
        var testScore = 0
        var testEnable = false
    }

    /** What the sing page hears of the song being played. */
    interface Callback {
        fun onPlayProgress(playTime: Long)
        fun onScoreProgress(progress: Int)
        fun onPlayCompleted()
        fun onPitchDetected(posMs: Int, playing: Boolean)
        fun onPlayError(pid: Int)
    }

    private val testScoreConfig = TestScoreConfig()
    private var callback: Callback? = null
    private val lyricInfo = MutableLiveData<LyricInfo?>()
    private val noteInfo = MutableLiveData<SMNoteInfo?>()
    private val singingState = MutableLiveData(false)
    private val inChorus = MutableLiveData(false)
    private val micState = MutableLiveData(false)
    private val sentenceScore = MutableLiveData<MagicStageSentenceScore>()
    private val userScore = MutableLiveData<Pair<Int, Long>>()
    private var leadUid = 0L
    private var chorusUids: List<Long> = emptyList()
    private var position = 0L
    private val scoreList = ArrayList<Int>()
    private var guideSing = false
    private var songId = ""
    private var singId = 0L
    private var pendingSong: SongBean? = null
    private val songSelect = MutableLiveData<SongBean>()
    private val singerDialog = MutableLiveData<Unit>()

    /** A song the user picked for the stage's queue: the interact page pushes it while the user is seated. */
    val songSelectLiveData: LiveData<SongBean> get() = songSelect

    /** The picked song's download percent (no player downloads the room's songs yet: nothing posts it). */
    val downloadStateLiveData = MutableLiveData<Int>()

    /** The user's singer mode (asked for a seat to sing), as the interact page's queue button reads it. */
    val queueVisibleLiveData = MutableLiveData(false)

    /** Asked to show the seated singer's dialog (no file holds such a dialog: nothing shows it yet). */
    val singerDialogLiveData: LiveData<Unit> get() = singerDialog

    fun getTestScoreConfig(): TestScoreConfig = testScoreConfig

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun getLyricInfo(): LiveData<LyricInfo?> = lyricInfo
    fun getNoteInfo(): LiveData<SMNoteInfo?> = noteInfo
    /** Whether the user sings the stage's song (its lead or one of its chorus). */
    fun getSingingState(): LiveData<Boolean> = singingState

    /** The user stands on the stage while singing its song. */
    fun isSelfOnStage(): Boolean = singingState.value == true
    /** Whether the song is sung with a chorus. */
    fun getInChorus(): LiveData<Boolean> = inChorus
    fun getMicState(): LiveData<Boolean> = micState
    fun getSentenceScore(): LiveData<MagicStageSentenceScore> = sentenceScore
    fun getUserScore(): LiveData<Pair<Int, Long>> = userScore

    /** The stage's song starts, or its singers change: [leadUid] leads it, [chorusUids] sing with them. */
    fun changeLeader(leadUid: Long, chorusUids: List<Long>) {
        this.leadUid = leadUid
        this.chorusUids = chorusUids
        inChorus.value = chorusUids.isNotEmpty()
        singingState.value = isSinging()
        micState.value = isSinging()
    }

    /** The stage's song starts (its notify, or the room's state on entering mid-song): its singers, as the round knows them. */
    fun onSingStart(songId: String, leadUid: Long, singId: Long) {
        this.songId = songId
        this.singId = singId
        val song = ServiceLocator.get(MagicStageSingViewModel::class.java).currentSongLiveData.value
        changeLeader(leadUid, song?.takeIf { it.songId == songId }?.chorusList?.map { it.uid }.orEmpty())
    }

    /** The user's song joined the stage's queue: the queue is read again. */
    fun onSingJoin(songId: String) {
        pendingSong = null
        onSingerChanged()
    }

    /** The user's song left the stage's queue. */
    fun onSingLeave() = onSingerChanged()

    /** The queue's singers changed: its songs are read again. */
    fun onSingerChanged() = ServiceLocator.get(MagicStageViewModel::class.java).refreshSongs()

    fun showSingerDialog() {
        singerDialog.value = Unit
    }

    fun setSingerMode(on: Boolean) {
        queueVisibleLiveData.value = on
    }

    /** A seated singer picks a song for the queue. */
    fun sendSong(song: SongBean) {
        songSelect.value = song
    }

    /** A song picked before the user has a seat: it goes to the queue once the seat is taken ([selectPendingSong]). */
    fun chooseSong(song: SongBean) {
        pendingSong = song
    }

    fun selectPendingSong() {
        pendingSong?.let { sendSong(it) }
        pendingSong = null
    }

    fun clearSinger() {
        pendingSong = null
    }

    fun resetSinger() {
        clearSinger()
        setSingerMode(false)
    }

    fun isLeadSinger(): Boolean = leadUid != 0L && leadUid == NotifyUtils.getCurrentUid()
    fun isChorusSinger(): Boolean = NotifyUtils.getCurrentUid() in chorusUids
    fun isChorusRole(): Boolean = isChorusSinger()
    fun isSinging(): Boolean = isLeadSinger() || isChorusSinger()

    /** Asks the room to let the user sing the song's chorus (the chorus room's request: the stage is a chorus room). */
    fun joinChorus() {
        SMGatewayManager.send(ChorusRoomJoinChorusReq(), object : CommonResCallback<Any>() {})
    }

    fun setGuideSing(open: Boolean) {
        guideSing = open
    }

    /** The song ends for this user: the clock and the scores start again. */
    fun stopPlay() {
        position = 0L
        scoreList.clear()
        singingState.value = false
    }

    /** The user lost the mic: they sing no more. */
    fun releaseMic() {
        stopPlay()
        micState.value = false
    }

    fun getCurrentPosition(): Long = position
    fun getSingTime(): Long = position
    fun getFirstLyricTime(): Long = lyricInfo.value?.start?.toLong() ?: 0L
    /** When the count-down before the first line starts: four seconds before it. */
    fun getCountDownTime(): Long = (getFirstLyricTime() - 4000L).coerceAtLeast(0L)
    fun getScoreList(): List<Int> = scoreList
    fun getTotalScore(): Int = scoreList.sum()
    fun getMaxScore(): Int = scoreList.size * 100
}
