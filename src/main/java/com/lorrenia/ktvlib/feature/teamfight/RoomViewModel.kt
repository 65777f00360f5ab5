package com.lorrenia.ktvlib.feature.teamfight

import android.graphics.Point
import android.os.Message
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyOptReq
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyOptRsp
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyRequest
import com.lorrenia.ktvlib.feature.seat.bean.rsp.TeamSeatApplyListRsp
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ApplyTeamFightSeatRsp
import com.lorrenia.ktvlib.feature.seat.bean.req.ApplyTeamFightSeatReq
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.live.utils.ViewPositionUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A team fight room's seat applications, for its captain (TeamFightSeatApplyDialog): the list from the gateway
 * (33555337) as application rows, and the captain's answer to one (33555344), after which the list is read again.
 * The round's state for its pages (TeamFightCoreFragment, TeamFightSeatFragment, which name it also
 * TeamFightSeatApplyViewModel): the round's status (700249, as the seat page hands the room's messages on), the
 * leading team, the seated members of each team, whether seats are taken by application and a user's application
 * for a seat (33555345).
 */
class RoomViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val applyList = MutableLiveData<List<Any>?>()
    private val disposables = CompositeDisposable()
    private val statusNotify = MutableLiveData<TeamFightStatusNotify?>()
    private val seatShow = MutableLiveData<Boolean>()
    private val seatType = MutableLiveData(getRoomManager().getRoomExtra()?.applyJoinSeatConfig?.applySeatType ?: 0)
    private val applyEnabled = MutableLiveData(getRoomManager().isApplySeatMode())
    private val leadingTeam = MutableLiveData<Int>()

    /** A seated member of a team: where the member's avatar stands on the screen, and the team (1 red, 2 blue). */
    class TeamMember(val position: Point, val teamId: Int)

    fun getApplyList(): LiveData<List<Any>?> = applyList

    fun loadApplyList() {
        disposables.add(AppHolder.request<TeamSeatApplyListRsp>(TeamSeatApplyRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                applyList.value = res.applyList?.map { TeamFightApplyComponent.ApplyModel(it.userInfo, it.seatId, it.teamId) }
            }, { applyList.value = null }))
    }

    fun getStatusNotify(): LiveData<TeamFightStatusNotify?> = statusNotify

    /** Whether the seat grid is to show again (a round's status shows it). */
    fun getSeatShow(): LiveData<Boolean> = seatShow

    /** The room's apply seat type (0: seats are free to take). */
    fun getSeatType(): LiveData<Int> = seatType

    /** Whether seats are taken by application (the captain's apply entry shows). */
    fun getApplyEnabled(): LiveData<Boolean> = applyEnabled

    fun isApplyEnabled(): Boolean = applyEnabled.value == true

    /** The team ahead after a score (1 red, 2 blue, 0 a tie). */
    fun updateLeadingTeam(team: Int) {
        leadingTeam.value = team
    }

    /**
     * The seated users by uid, each with the centre of its avatar on the seat view and its team: as the team fight's
     * seat shows them (TeamFightSeatItemView), the seats at index 1 and 2 of each four are the red team's, the others
     * the blue team's; the host seat is in no team.
     */
    fun getTeamMembers(): Map<Long, TeamMember> {
        val views = SeatUtils.getSeatView()?.getUserViewMap() ?: return emptyMap()
        val members = mutableMapOf<Long, TeamMember>()
        getRoomManager().getSeatList().orEmpty().forEach { seat ->
            if (seat.userId == 0L || seat.seatId == SeatItem.SEAT_ID_HOST) return@forEach
            val view = views[seat.userId] as? View ?: return@forEach
            val position = ViewPositionUtils.getViewCenter(view) ?: return@forEach
            members[seat.userId] = TeamMember(position, if (SeatItem.id2IndexInMultiChat(seat.seatId) % 4 in 1..2) 1 else 2)
        }
        return members
    }

    /** The user applies for [seatItem] (the captain then answers); a refusal shows the gateway's message. */
    fun applySeat(seatItem: SeatItem) {
        disposables.add(AppHolder.request<ApplyTeamFightSeatRsp>(ApplyTeamFightSeatReq(seatItem.seatId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { e -> e.message?.let { ToastUtils.showShort(it) } }))
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == 700249) {
            val notify = msg.obj as? TeamFightStatusNotify ?: return
            statusNotify.value = notify
            seatShow.value = true
        }
    }

    fun agreeApply(model: TeamFightApplyComponent.ApplyModel) = answer(model, true)

    fun rejectApply(model: TeamFightApplyComponent.ApplyModel) = answer(model, false)

    private fun answer(model: TeamFightApplyComponent.ApplyModel, agree: Boolean) {
        val uid = model.userInfo?.uid ?: return
        disposables.add(AppHolder.request<TeamSeatApplyOptRsp>(TeamSeatApplyOptReq(uid, agree))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadApplyList() }, { loadApplyList() }))
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
