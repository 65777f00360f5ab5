package com.lorrenia.ktvlib.magicstage.viewmodel

import android.os.Message
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AnalyticsTracker
import callback.CommonResCallback
import com.lorrenia.ktvlib.chorus.bean.req.ChorusGameReportReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomLeaveChorusReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSingCancelReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSingConfirmReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSingStopReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSongAddReq
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSettingsViewModel
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.ktvlib.magicstage.bean.BaseMagicStageNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageCurrentSongStatus
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingCalculationNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingChangeLeaderNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingConfirmNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingJoinNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingLeaveNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingResultNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStartNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStopNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStarlightNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.magicstage.MagicStageData
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import com.lorrenia.quasato.online.utils.NotifyUtils
import locator.ServiceLocator

/**
 * The magic stage's round (one for the app, from ServiceLocator): its state and the notifies of its songs, as the
 * room's gateway pushes them to the room (its messages [NOTIFIES], handed on by the mode page, MagicStageFragment).
 * No file holds it: written from its users' calls. The status notify sets the state; a song's start is the current
 * song (a lead's change changes its singers); each notify is the last notify.
 */
class MagicStageSingViewModel : ViewModel() {

    private val status = MutableLiveData<MagicStageStatus>()

    /** The round's state (the room's status and the round's step: both names read the one state). */
    val roomStatusLiveData: MutableLiveData<MagicStageStatus> get() = status
    val gameStatusLiveData: MutableLiveData<MagicStageStatus> get() = status

    val notifyLiveData = MutableLiveData<BaseMagicStageNotify>()

    val currentSongLiveData = MutableLiveData<MagicStageCurrentSongStatus>()

    /** The last song's result, as the result page took it. */
    var singResult: MagicStageSingResultNotify? = null
        private set

    fun updateSingResult(notify: MagicStageSingResultNotify) {
        singResult = notify
    }

    fun getStageStatus(): MutableLiveData<MagicStageStatus> = status

    fun getStageNotify(): MutableLiveData<BaseMagicStageNotify> = notifyLiveData

    fun getNotify(): MutableLiveData<BaseMagicStageNotify> = notifyLiveData

    fun getStatusLiveData(): MutableLiveData<MagicStageStatus> = status

    /** A song is being sung on the stage (step 101). */
    fun isStageStarted(): Boolean = status.value?.let { it.roomStatus == 1 && it.gameStatus == 101 } == true

    /**
     * The height the stage's chat page takes. No file sets the stage's height (no page measures the stage for it): the
     * chat takes its place's full height.
     */
    fun getStageHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /** The stage's own data (its starlight): no message of the first commit carries it yet. */
    private val stageData = MutableLiveData<MagicStageData>()

    fun getStageData(): MutableLiveData<MagicStageData> = stageData

    fun getCurrentSongStatus(): MutableLiveData<MagicStageCurrentSongStatus> = currentSongLiveData

    /** The current song's singers: its lead singer, then its chorus. */
    fun getSingingUids(): List<Long> = currentSongLiveData.value?.let { listOf(it.leadUid) + it.chorusList.map { user -> user.uid } }
        ?: emptyList()

    fun isSinging(uid: Long?): Boolean = uid != null && uid in getSingingUids()

    /** The user sings the current song. */
    fun isSinging(): Boolean = isSinging(NotifyUtils.getCurrentUid())

    fun isSelf(uid: Long): Boolean = uid == NotifyUtils.getCurrentUid()

    /** A song sung with a chorus (its start named chorus singers). */
    fun isChorusSong(): Boolean = currentSongLiveData.value?.chorusList?.isNotEmpty() == true

    /** The last song's singers are asked to sing with the next one's lead singer, when that is someone else. */
    fun shouldShowInvite(leadUid: Long): Boolean = singResult != null && !isSelf(leadUid)

    fun getLastResult(): MagicStageSingResultNotify? = singResult

    /** The stage's starlight level: one a hundred starlight (no file gives the steps: a guess). */
    fun getStarlightLevel(starlight: Int): Int = starlight / 100

    /** The stage is a chorus room: its song's stop, a singer's leave and a singer's score go as the chorus room's. */
    fun cutSong() = send(ChorusRoomSingStopReq())

    fun stopSing() = send(ChorusRoomLeaveChorusReq())

    fun reportSingResult(totalScore: Int, scoreList: List<Int>, maxScore: Int, isLeader: Boolean, singTime: Long) {
        send(ChorusGameReportReq().also {
            it.songScore = totalScore
            if (isLeader) it.leaderScore = totalScore
        })
    }

    /** A picked song goes to the stage's queue; a turn's invite is taken or refused (the chorus room's requests). */
    fun pushSong(song: SongBean) = send(ChorusRoomSongAddReq(song))

    fun onInviteConfirm(singId: Long) = send(ChorusRoomSingConfirmReq().also { it.singId = singId })

    fun onInviteCancel(singId: Long) = send(ChorusRoomSingCancelReq().also { it.singId = singId })

    /** The user's chorus switch (the chorus settings'). */
    fun isChorusSwitchOn(): Boolean = ServiceLocator.get(ChorusSettingsViewModel::class.java).getChorusSwitch().value == true

    /** The queue button's state counts while a round is on (room status 1). */
    fun canShowQueue(): Boolean = status.value?.roomStatus == 1

    private fun send(request: BaseSocketRequest) {
        SMGatewayManager.send(request, object : CommonResCallback<Any>() {})
    }

    fun logClick(name: String) = AnalyticsTracker.INSTANCE.click(name)

    fun logClickResult(name: String, confirmed: Boolean) = reportDialogClick(name, confirmed)

    fun logExposure(name: String) = AnalyticsTracker.INSTANCE.impression(name)

    fun logShow(name: String) = AnalyticsTracker.INSTANCE.impression(name)

    fun track(name: String, params: Map<String, Any> = emptyMap()) = AnalyticsTracker.track(name, params)

    fun trackInvite(name: String) = logShow(name)

    fun setFlag(name: String, confirmed: Boolean) = reportDialogClick(name, confirmed)

    fun markFlag(name: String) = reportDialogShow(name)

    fun reportDialogShow(name: String) = AnalyticsTracker.INSTANCE.impression(name)

    fun reportDialogClick(name: String, confirmed: Boolean) = AnalyticsTracker.INSTANCE.click(name, if (confirmed) "confirm" else "cancel")

    fun handleMessage(msg: Message) {
        when (val notify = msg.obj) {
            is MagicStageStatus -> status.value = notify
            is MagicStageSingStartNotify -> {
                currentSongLiveData.value = MagicStageCurrentSongStatus(notify.songId, notify.leadUid, notify.singId,
                    notify.songName, notify.songDuration, notify.leadUserInfo, notify.chorusList)
                notifyLiveData.value = notify
            }
            is MagicStageSingChangeLeaderNotify -> {
                currentSongLiveData.value?.let { song ->
                    val users = (song.chorusList + listOfNotNull(song.leadUserInfo)).associateBy { it.uid }
                    val user = { uid: Long -> users[uid] ?: UserInfo().also { it.uid = uid } }
                    currentSongLiveData.value = MagicStageCurrentSongStatus(song.songId, notify.leadUid, song.singId,
                        song.songName, song.songDuration, user(notify.leadUid), notify.chorusUserList.map(user))
                }
                notifyLiveData.value = notify
            }
            is BaseMagicStageNotify -> notifyLiveData.value = notify
        }
    }

    /** The room is left: its round is forgotten. */
    fun reset() {
        status.value = null
        notifyLiveData.value = null
        currentSongLiveData.value = null
        singResult = null
        stageData.value = null
        ServiceLocator.get(MagicStageSingerViewModel::class.java).run {
            changeLeader(0L, emptyList())
            resetSinger()
        }
    }

    companion object {
        /** The round's state notify, and each of the round's notifies: their numbers are guesses (no file names them). */
        @JvmField
        val NOTIFIES: Map<Int, Class<*>> = mapOf(900440 to MagicStageStatus::class.java,
            900441 to MagicStageSingStartNotify::class.java, 900442 to MagicStageSingJoinNotify::class.java,
            900443 to MagicStageSingLeaveNotify::class.java, 900444 to MagicStageSingConfirmNotify::class.java,
            900445 to MagicStageSingStopNotify::class.java, 900446 to MagicStageSingCalculationNotify::class.java,
            900447 to MagicStageSingResultNotify::class.java, 900448 to MagicStageSingChangeLeaderNotify::class.java,
            900449 to MagicStageStarlightNotify::class.java)
    }
}
