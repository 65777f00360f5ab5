package com.lorrenia.ktvlib.feature.teamfight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.google.gson.annotations.SerializedName
import com.lorrenia.ktvlib.feature.teamfight.bean.TeamFightConfigResp
import com.lorrenia.ktvlib.feature.teamfight.bean.TeamFightDirection
import com.lorrenia.ktvlib.feature.teamfight.bean.TeamFightDurItem
import com.lorrenia.ktvlib.feature.teamfight.component.TeamFightTimeSettingComponent
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import kotlinx.coroutines.Job
import net.HttpMethod

/**
 * A room's team-fight settings, shared by the config dialog and its time and score pickers
 * through the host activity: whether a fight is on, the coin-only score rule, the fight duration,
 * the rules text and the past fights.
 */
class TeamFightViewModel : BaseViewModel() {

    val isFighting = MutableLiveData<Boolean>()
    val scoreSetting = MutableLiveData<Boolean>()
    val duration = MutableLiveData<TeamFightDurItem?>()
    val direction = MutableLiveData<TeamFightDirection>()
    val recordList = MutableLiveData<List<TeamFightRecordComponent.RecordItem>>()
    val recordState = MutableLiveData<RequestStatusBean<Any>>()
    val actionState = MutableLiveData<RequestStatusBean<Any>>()

    /** The durations the room may pick, the current one selected; null until the config loads. */
    var timeOptions: List<TeamFightTimeSettingComponent.TimeOption>? = null
        private set

    private var durations: List<TeamFightDurItem> = emptyList()
    private val jobs = mutableListOf<Job>()

    /** The user's role in the room (2: its owner), as the round's page shows the owner's buttons by it. */
    fun getRoleLiveData(): LiveData<Int> = MutableLiveData(AppHolder.getMemberRole())

    fun isRoomOwner(): Boolean = AppHolder.getMemberRole() == 2

    /** The owner starts (1), ends (2) or skips the result of (0) the room's round. */
    fun changeFightStatus(roomId: Long, status: Int) =
        act(TeamFightRepository("status", roomId).apply { req.status = status }) {}

    fun isCoinOnly(): Boolean = scoreSetting.value == true

    fun loadData(roomId: Long) {
        recordState.value = RequestStatusBean(ReqState.LOADING)
        jobs += launch(TeamFightRepository("config", roomId), error = {
            recordState.value = RequestStatusBean(ReqState.FAIL, message = it.second)
        }, success = { rsp ->
            isFighting.value = rsp.isOpen == true
            scoreSetting.value = rsp.goldPkOpen == true
            rsp.directions?.let { direction.value = it }
            durations = rsp.teamFightDur?.list.orEmpty()
            showDuration(rsp.teamFightDur?.selected)
            recordList.value = rsp.recordList.orEmpty().map { TeamFightRecordComponent.RecordItem(it) }
            recordState.value = RequestStatusBean(ReqState.SUCCESS)
        })
    }

    fun switchTeamFight(roomId: Long, open: Boolean) =
        act(TeamFightRepository("switch", roomId).apply { req.open = open }) { isFighting.value = open }

    fun updateDuration(roomId: Long, dur: Int) =
        act(TeamFightRepository("duration", roomId).apply { req.dur = dur }) { showDuration(dur) }

    fun updateScoreSetting(roomId: Long, coinOnly: Boolean) =
        act(TeamFightRepository("score", roomId).apply { req.goldOnly = coinOnly }) { scoreSetting.value = coinOnly }

    /** Stops the requests still running; the loaded state stays for the next dialog. */
    fun release() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    private fun showDuration(selected: Int?) {
        duration.value = durations.firstOrNull { it.dur == selected }
        timeOptions = durations.map { TeamFightTimeSettingComponent.TimeOption(it.dur, it.text, it.dur == selected) }
    }

    private fun act(repository: TeamFightRepository, applied: () -> Unit) {
        actionState.value = RequestStatusBean(ReqState.LOADING)
        jobs += launch(repository, error = {
            actionState.value = RequestStatusBean(ReqState.FAIL, message = it.second)
        }, success = {
            applied()
            actionState.value = RequestStatusBean(ReqState.SUCCESS)
        })
    }

    /** One team-fight call of a room: "config" reads the settings, the others change one. */
    private class TeamFightRepository(action: String, roomId: Long) : BaseRepository<TeamFightConfigResp> {
        override val req = Req(action, roomId)
        override val rspClass: Class<TeamFightConfigResp> = TeamFightConfigResp::class.java

        class Req(@Transient val action: String, @SerializedName("room_id") val roomId: Long) : BaseRequest() {
            @SerializedName("open") var open: Boolean? = null
            @SerializedName("dur") var dur: Int? = null
            @SerializedName("open_gold_fight_type") var goldOnly: Boolean? = null
            @SerializedName("status") var status: Int? = null

            override fun api(): String =
                "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/team-fight/$action"

            override fun requestMode(): HttpMethod = if (action == "config") HttpMethod.GET else HttpMethod.POST
        }
    }
}
