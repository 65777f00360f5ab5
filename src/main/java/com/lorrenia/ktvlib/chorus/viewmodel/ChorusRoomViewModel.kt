package com.lorrenia.ktvlib.chorus.viewmodel

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.CommonResCallback
import com.lorrenia.ktvlib.chorus.bean.BaseChorusRoomNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusCurrentSongStatus
import com.lorrenia.ktvlib.chorus.bean.ChorusRoomStatus
import com.lorrenia.ktvlib.chorus.bean.ChorusSingCalculationNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingChangeLeaderNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingConfirmNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingJoinNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingLeaveNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingResultNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingStartNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingStopNotify
import com.lorrenia.ktvlib.chorus.bean.req.ChorusGameReportReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomLeaveChorusReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSingCancelReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSingConfirmReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSingStopReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSongAddReq
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.SingScoreDetail
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/**
 * The chorus room's round (one for the app, from ServiceLocator; no file of the first commit holds it, written from
 * the chorus pages' calls): the room's notifies, as the room's gateway pushes them and the mode page hands them on
 * (handleMessage), move the room's state (readying, singing, the result) and keep the song sung now; the user's
 * answers (a song added, the turn confirmed or declined, the song cut, the chorus left, the score) go to the gateway.
 */
class ChorusRoomViewModel : ViewModel() {

    /** No round is on until the room's notifies say so. */
    private val roomStatus = MutableLiveData(IDLE)
    private val roomNotify = MutableLiveData<BaseChorusRoomNotify>()
    private val currentSong = MutableLiveData<ChorusCurrentSongStatus?>()
    private var lastResult: ChorusSingResultNotify? = null

    fun getRoomStatus(): LiveData<ChorusRoomStatus> = roomStatus

    fun getRoomNotify(): LiveData<BaseChorusRoomNotify> = roomNotify

    fun getCurrentSongStatus(): LiveData<ChorusCurrentSongStatus?> = currentSong

    /** A room message: a chorus notify moves the round, then reaches the pages. */
    fun handleMessage(msg: Message) {
        val notify = msg.obj as? BaseChorusRoomNotify ?: return
        when (notify) {
            is ChorusSingConfirmNotify -> roomStatus.value = ChorusRoomStatus(1, READYING)
            is ChorusSingStartNotify -> {
                currentSong.value = ChorusCurrentSongStatus(notify.songId, notify.leadUid, notify.singId,
                    notify.songDuration, notify.songName, ChorusCurrentSongStatus.Singer(notify.leadUid, ""), emptyList())
                roomStatus.value = ChorusRoomStatus(1, SINGING)
            }
            is ChorusSingJoinNotify -> updateChorus { it + ChorusCurrentSongStatus.Singer(notify.userId, "") }
            is ChorusSingLeaveNotify -> updateChorus { list -> list.filter { it.uid != notify.userId } }
            is ChorusSingChangeLeaderNotify -> currentSong.value?.let { song -> currentSong.value = ChorusCurrentSongStatus(song.songId,
                notify.leadUid, song.singId, song.songDuration, song.songName, ChorusCurrentSongStatus.Singer(notify.leadUid, ""),
                notify.chorusUserList.map { ChorusCurrentSongStatus.Singer(it, "") }) }
            is ChorusSingStopNotify, is ChorusSingCalculationNotify -> roomStatus.value = ChorusRoomStatus(1, RESULT)
            is ChorusSingResultNotify -> lastResult = notify
        }
        roomNotify.value = notify
    }

    private fun updateChorus(change: (List<ChorusCurrentSongStatus.Singer>) -> List<ChorusCurrentSongStatus.Singer>) {
        val song = currentSong.value ?: return
        currentSong.value = ChorusCurrentSongStatus(song.songId, song.leadUid, song.singId, song.songDuration,
            song.songName, song.leadUserInfo, change(song.chorusList))
    }

    /** Someone besides the lead singer sings the song. */
    fun isChorusMode(): Boolean = currentSong.value?.chorusList?.isNotEmpty() == true

    /** After a round, the user is invited to join the chorus of the next song that someone else leads. */
    fun shouldInvite(leadUid: Long): Boolean = leadUid != NotifyUtils.getCurrentUid() && lastResult != null

    fun getLastSingResult(): ChorusSingResultNotify? = lastResult

    /** Adds the picked song to the room's song list. */
    fun belvoVel(song: SongBean) = send(ChorusRoomSongAddReq(song))

    fun acceptSingInvite(singId: Long) = send(ChorusRoomSingConfirmReq().also { it.singId = singId })

    fun declineSingInvite(singId: Long) = send(ChorusRoomSingCancelReq().also { it.singId = singId })

    fun cutSong() = send(ChorusRoomSingStopReq())

    fun leaveChorus() = send(ChorusRoomLeaveChorusReq())

    fun reportSingResult(score: Int, detail: SingScoreDetail?, paragraphs: Int, isLeader: Boolean, level: String?) {
        send(ChorusGameReportReq().also {
            it.songScore = score
            it.songLevel = level
            if (isLeader) it.leaderScore = score
            it.singScoreDetail = detail
        })
    }

    /** The room is left: its round is forgotten. */
    fun reset() {
        roomStatus.value = IDLE
        roomNotify.value = null
        currentSong.value = null
        lastResult = null
    }

    private fun send(request: BaseSocketRequest) {
        SMGatewayManager.send(request, object : CommonResCallback<Any>() {})
    }

    fun logClick(name: String) = log(name, "click")

    fun logShow(name: String) = log(name, "show")

    fun logPageShow(name: String) = log(name, "page_show")

    fun logDialogShow(name: String) = log(name, "show")

    fun logDialogResult(name: String, confirmed: Boolean) = log(name, if (confirmed) "confirm" else "cancel")

    fun logInviteResult(name: String, accepted: Boolean) = log(name, if (accepted) "accept" else "refuse")

    fun logClickWithParams(name: String, params: MutableMap<String, Any>) {
        AnalyticsTracker.track(name, params + ("action" to "click"))
    }

    private fun log(name: String, action: String) {
        AnalyticsTracker.track(name, mapOf("action" to action))
    }

    companion object {
        /**
         * The chorus room's notifies that its gateway pushes (their JSON as these beans; the room's link hands each on as
         * a room message of its type). No file names their numbers: they are a guess, in the round's order.
         */
        @JvmField
        val NOTIFIES: Map<Int, Class<out BaseChorusRoomNotify>> = mapOf(
            700260 to ChorusSingConfirmNotify::class.java,
            700261 to ChorusSingStartNotify::class.java,
            700262 to ChorusSingJoinNotify::class.java,
            700263 to ChorusSingLeaveNotify::class.java,
            700264 to ChorusSingStopNotify::class.java,
            700265 to ChorusSingCalculationNotify::class.java,
            700266 to ChorusSingChangeLeaderNotify::class.java,
            700267 to ChorusSingResultNotify::class.java,
        )

        private val IDLE = ChorusRoomStatus(0, 0)
        const val SINGING = 101
        const val RESULT = 102
        const val READYING = 103
    }
}
