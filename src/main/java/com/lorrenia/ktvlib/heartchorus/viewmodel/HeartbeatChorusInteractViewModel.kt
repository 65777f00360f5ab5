package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.os.SystemClock
import bus.RxEventBus
import callback.CommonResCallback
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.heartchorus.bean.BaseHeartbeatNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusCancelInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusHandleInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusInviteChorusNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStopNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongAddNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatLyricInfo
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusCancelInviteChorusReq
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusHandleInviteReq
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusInviteChorusReq
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusSingStatisticsReq
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusSingStopReq
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import events.ChorusStopEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.onEach

/**
 * The chorus part of a heartbeat chorus room (no file held it; its interact page and that page's child pages
 * call it, also as HeartbeatChorusViewModel2): the chorus status that picks the page shown (0 before the game,
 * 1 ordering songs, 2 a song ordered, 3 an invite taken, waiting for the song, 4 singing, 5 an invite to
 * answer), the song waited for and the invite shown, all from the room's notifies; and the user's chorus
 * requests to the room's gateway: invite to a song, answer an invite, cancel one's own. While a song is sung it
 * runs the song's clock for the sing page (its [ChorusCallback]; the singing engine that would play the song and
 * hear the pitch is not rebuilt), and sends the sung line and the song's stop.
 */
class HeartbeatChorusInteractViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val chorusStatus = MutableLiveData(0)
    private val songInfo = MutableLiveData<GatewaySongInfo>()
    private val inviteNotify = MutableLiveData<HeartbeatChorusInviteChorusNotify?>()
    private val lyricInfo = MutableLiveData<HeartbeatLyricInfo?>()
    private val noteInfo = MutableLiveData<SMNoteInfo?>()
    private var chorusCallback: WeakReference<ChorusCallback>? = null
    private var singingId: String? = null
    private var singStartTime = 0L
    private var clock: Job? = null

    /** The sung song's lyric with its two singers' parts, and its melody's notes; nothing loads them yet. */
    val lyricInfoData: LiveData<HeartbeatLyricInfo?> = lyricInfo
    val noteInfoData: LiveData<SMNoteInfo?> = noteInfo

    /** The sing page's side of the song being sung. */
    interface ChorusCallback {
        fun onPlayProgress(time: Long)
        fun onPlayComplete()
        fun onPlayError(code: Int)
        fun onScoreUpdate(allScore: Int)
        fun onPitchUpdate(pitch: Int, isHint: Boolean)
    }

    init {
        KtvRoomManager.getViewModel(roomId, HeartbeatChorusViewModel::class.java).notifyFlow()
            .onEach { onNotify(it) }.launchIn(viewModelScope)
    }

    fun getChorusStatus(): LiveData<Int> = chorusStatus

    /** The status under the names the standby and game pages read it. */
    fun getChorusState(): LiveData<Int> = chorusStatus

    fun getLayoutState(): LiveData<Int> = chorusStatus

    fun getSongInfo(): LiveData<GatewaySongInfo> = songInfo

    fun getInviteNotify(): LiveData<HeartbeatChorusInviteChorusNotify?> = inviteNotify

    private fun onNotify(notify: BaseHeartbeatNotify) {
        when (notify) {
            is HeartbeatChorusGameStartNotify -> chorusStatus.value = 1
            is HeartbeatChorusSongAddNotify -> waitFor(2, notify.songInfo)
            is HeartbeatChorusInviteChorusNotify -> {
                inviteNotify.value = notify
                chorusStatus.value = 5
            }
            is HeartbeatChorusHandleInviteNotify -> {
                inviteNotify.value = null
                if (notify.isAccept()) waitFor(3, notify.songInfo) else chorusStatus.value = 1
            }
            is HeartbeatChorusCancelInviteNotify -> {
                inviteNotify.value = null
                chorusStatus.value = 1
            }
            is HeartbeatChorusSingStartNotify -> {
                singingId = notify.singingId
                waitFor(4, notify.songInfo)
                startClock(notify.songInfo?.duration ?: 0L)
            }
            is HeartbeatChorusSingStopNotify -> {
                stopClock()
                chorusStatus.value = 1
                RxEventBus.getInstance().post(ChorusStopEvent())
            }
            is HeartbeatChorusGameEndNotify -> {
                stopClock()
                chorusStatus.value = 0
            }
        }
    }

    private fun waitFor(status: Int, song: GatewaySongInfo?) {
        song?.let { songInfo.value = it }
        chorusStatus.value = status
    }

    fun setChorusCallback(callback: ChorusCallback?) {
        chorusCallback = callback?.let { WeakReference(it) }
    }

    /** The song's clock: from its start to its length ([duration], ms), then its end. */
    private fun startClock(duration: Long) {
        stopClock()
        singStartTime = SystemClock.elapsedRealtime()
        clock = viewModelScope.launch {
            while (getCurrentPosition() < duration) {
                chorusCallback?.get()?.onPlayProgress(getCurrentPosition())
                delay(100)
            }
            chorusCallback?.get()?.onPlayComplete()
        }
    }

    private fun stopClock() {
        clock?.cancel()
        clock = null
    }

    /** The time sung (ms); 0 when no song is sung. */
    fun getCurrentPosition(): Long = if (clock?.isActive == true) SystemClock.elapsedRealtime() - singStartTime else 0L

    fun getLyricStartTime(): Long = lyricInfo.value?.lyricInfo?.start?.toLong() ?: 0L

    /** The lyric's 4 s count-down starts this long into the song. */
    fun getCountDownStartTime(): Long = getLyricStartTime() - 4000

    /** The song ended by itself (or failed to play): the room is told it stopped. */
    fun finishSing() = exitSing(false)

    /** The singer leaves the song ([isManual]: by the page's button). */
    fun exitSing(isManual: Boolean) {
        stopClock()
        send(HeartbeatChorusSingStopReq(isManual))
    }

    /** The lyric line reached, for the song's statistics. */
    fun reportLineIndex(index: Int) = send(HeartbeatChorusSingStatisticsReq().apply {
        singingId = this@HeartbeatChorusInteractViewModel.singingId
        lineIndex = index
    })

    fun inviteChorus(request: HeartbeatChorusInviteChorusReq) = send(request)

    fun replyInvite(accept: Boolean) = send(HeartbeatChorusHandleInviteReq().apply {
        handleStatus = if (accept) HeartbeatChorusHandleInviteReq.HANDLE_ACCEPT else HeartbeatChorusHandleInviteReq.HANDLE_DENY
    })

    fun cancelInvite() = send(HeartbeatChorusCancelInviteChorusReq())

    /** A refused request shows the gateway's message; the room's notifies bring the rest. */
    private fun send(request: BaseSocketRequest) {
        SMGatewayManager.send(request, object : CommonResCallback<Any?>() {
            override fun onFailure(retCode: Int, msg: String?) {
                ToastUtils.showText(msg.orEmpty())
            }
        })
    }
}
