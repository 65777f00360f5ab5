package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.PartyViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomResourceType
import com.lorrenia.ktvlib.dialog.ApplyTipPopup
import com.lorrenia.ktvlib.dialog.SeatActionListener
import com.lorrenia.ktvlib.dialog.TipDialog
import com.lorrenia.ktvlib.feature.teamfight.TeamFightSeatApplyDialog
import com.lorrenia.ktvlib.feature.teamfight.TeamFightSeatApplyViewModel
import com.lorrenia.ktvlib.view.TeamFightSeatView
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightScoreUpdateNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import relation.FriendRelationFormatter
import org.json.JSONObject
import account.CurrentUserIdProvider
import account.PublishViewModel
import scheduler.Schedulers
import bus.EventBus
import teamfight.TeamFightViewModel
import seat.FragmentFactory
import seat.SeatViewBinder

class TeamFightSeatFragment : PartyBaseFragment(), SeatActionListener, listener.TeamFightSeatListener {

    private val defaultSeatView: TeamFightSeatView by bindView(R.id.r4)

    private var tipDialog: TipDialog? = null

    private val ivApplyTeam: View? by bindOptionalView(R.id.W8)
    private val ivApplyTeamTip: TextView? by bindOptionalView(R.id.BI)
    private val groupApplyTeam: Group? by bindOptionalView(R.id.g8)

    private val teamFightViewModel: TeamFightViewModel by lazy { getViewModel(TeamFightViewModel::class.java) }

    private val partyViewModel: PartyViewModel by lazy { getViewModel(PartyViewModel::class.java) }

    private val seatApplyViewModel: TeamFightSeatApplyViewModel by lazy {
        getViewModel(TeamFightSeatApplyViewModel::class.java)
    }

    /**
     * 刷新申请组队
     */
    private fun refreshApplyTeam(isNeedRequestApplyList: Boolean) {
        if (getRoomData().isRoomManager() && seatApplyViewModel.isApplyEnabled()) {
            groupApplyTeam?.visibility = View.VISIBLE
            // The count badge stays hidden until onApplyListChanged or an apply count command sets
            // it again.
            ivApplyTeamTip?.visibility = View.GONE
            // The popup is posted so it is anchored after this visibility change has been applied.
            ivApplyTeamTip?.postIfAttached {
                showApplyTip(ivApplyTeam)
            }
            // Status notifications pass false, so they only toggle visibility. Enabling apply and
            // the current user's seat change pass true, which also reloads the list.
            if (isNeedRequestApplyList) {
                seatApplyViewModel.requestApplyList()
            }
        } else {
            groupApplyTeam?.visibility = View.GONE
        }
    }

    private fun observeEvents() {
        if (isFeedMode()) return
        addDisposable(
            EventBus.getInstance().toObservable(roomevent.SeatRefreshEvent::class.java)
                .observeOn(Schedulers.mainThread())
                .subscribe {
                    defaultSeatView.refresh()
                }
        )
    }

    /**
     * 初始化麦位
     */
    private fun initSeats() {
        val b = getRoomData()
        b.setupSeats(SeatItem.SEAT_IDS)
        defaultSeatView.setSeatListener(this)
        SeatViewBinder.bind(getRoomBean(), defaultSeatView)
        val list = b.getSeatList()
        // A null list leaves the view's seat data as it was.
        if (list != null) {
            defaultSeatView.setSeatListData(list)
        }
        // A missing room extra means intimacy mode is off.
        val showHeart = b.getRoomExtra()?.isMultiIntimacyMode ?: false
        defaultSeatView.setIntimacyMode(showHeart, b.getSeatConfig())

        ivApplyTeam?.setOnClickListener {
            showApplyDialog()
            ivApplyTeamTip?.setGone()
        }
    }

    private fun observeViewModels() {
        teamFightViewModel.getSeatUpdateEvent().observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            // A hidden seat view is not redrawn, but the seat state in FriendRelationFormatter is
            // still updated.
            if (defaultSeatView.visibility == View.VISIBLE) {
                defaultSeatView.refreshSeat(it.seatIndex(), true)
            }
            val item = getRoomData().getSeatItem(it.seatIndex()) ?: return@Observer
            FriendRelationFormatter.setSeatState(item.seatId, true)
        })

        partyViewModel.getRoomResourceChange().observe(viewLifecycleOwner, Observer { onSeatSkinChanged(it) })
        seatApplyViewModel.getStatusNotify().observe(viewLifecycleOwner, Observer { onStatusNotify(it) })
        seatApplyViewModel.getSeatShow().observe(viewLifecycleOwner, Observer { onSeatShowChanged(it) })
        teamFightViewModel.getApplyEnabled().observe(viewLifecycleOwner, Observer { onApplyEnabledChanged(it) })
        seatApplyViewModel.getApplyList().observe(viewLifecycleOwner, Observer { onApplyListChanged(it) })
        seatApplyViewModel.getSeatType().observe(viewLifecycleOwner, Observer { onSeatTypeChanged(it) })
    }

    private fun onSeatShowChanged(enable: Boolean) {
        if (enable && defaultSeatView.visibility != View.VISIBLE) {
            showSeatView(defaultSeatView)
        }
    }

    private fun onApplyEnabledChanged(enable: Boolean) {
        if (enable) {
            refreshApplyTeam(true)
        } else {
            groupApplyTeam?.visibility = View.GONE
        }
    }

    private fun onApplyListChanged(applyList: List<*>?) {
        val count = applyList?.size ?: 0
        if (count > 0) {
            // A nonzero count makes the badge visible only while the entry icon is visible.
            // Otherwise a badge would float next to a hidden icon.
            ivApplyTeamTip?.visibility = if (ivApplyTeam?.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            ivApplyTeamTip?.text =
                com.lorrenia.quasato.core.toolkit.NumberFormatUtils.formatCount(count)
        } else {
            ivApplyTeamTip?.visibility = View.GONE
        }
    }

    private fun onSeatTypeChanged(seatType: Int) {
        defaultSeatView.setSeatType(seatType)
    }

    private fun onSeatSkinChanged(changed: Pair<*, *>) {
        if (changed.first == RoomResourceType.SEAT_BG || changed.first == RoomResourceType.SEAT_ANIM) {
            defaultSeatView.setSeatSkin(getRoomData().getSeatSkin())
        }
    }

    private fun onStatusNotify(notify: TeamFightStatusNotify?) {
        // feedType is written onto the notify object itself before the view gets it. A null notify
        // is passed through unchanged.
        defaultSeatView.updateStatus(notify?.also { it.feedType = isFeedMode() })
        refreshApplyTeam(false)
    }

    override fun onSeatUserClick(seatItem: SeatItem?) {
        // When interceptSeatAction returns true, the click never reaches the view model.
        if (FragmentFactory.interceptSeatAction(context, getRoomBean())) return
        teamFightViewModel.clickSeatUser(seatItem)
    }

    override fun onSeatOperation(opt: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        teamFightViewModel.handleSeatOperation(opt, userInfo, seatItem)
    }

    override fun onSeatClick(seatItem: SeatItem) {
        if (FragmentFactory.interceptSeatAction(context, getRoomBean())) return
        teamFightViewModel.clickSeat(seatItem)
    }

    override fun onSeatApply(seatItem: SeatItem) {
        seatApplyViewModel.applySeat(seatItem)
    }

    private fun showApplyTip(anchor: View?) {
        // With no anchor nothing is shown and the flag stays unset.
        if (anchor == null) return
        val disableDisplayApplyTip = PublishViewModel.isApplyTipShown()
        if (disableDisplayApplyTip) return
        // The flag is set before the popup shows. The tip is not offered again while
        // isApplyTipShown reports true.
        PublishViewModel.setApplyTipShown(true)
        ApplyTipPopup(requireContext()).showAt(anchor)
    }

    private fun showApplyDialog() {
        TeamFightSeatApplyDialog
            .newInstance(getRoomBean())
            .showSafely(childFragmentManager, "TeamFightSeatApplyDialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.N3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seats and the listener are set up before observers attach, because LiveData hands its
        // current value to a new observer at once and those callbacks expect the seat list to
        // exist.
        initSeats()
        observeViewModels()
        observeEvents()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages are still passed to the base class first; only the handling below is skipped
        // while the page is not active.
        if (!isPageActive()) return
        when (msg.what) {
            720101 -> {
                // A payload of another type ends handling instead of throwing a cast exception.
                val seatChange = msg.obj as? IncrSyncRoomSeatChange ?: return
                // Only a seat change of type 3 made by the current user reloads the apply list.
                // The same change made by anyone else leaves the apply entry as it is.
                if (seatChange.type == 3
                    && seatChange.opUid == CurrentUserIdProvider.getUserId()
                ) {
                    refreshApplyTeam(true)
                }
            }
            722002 -> {
                val type = msg.obj as? Int ?: return
                // Any other announced seat view type hides this view. It comes back only through
                // onSeatShowChanged with true.
                if (type != defaultSeatView.seatViewType) {
                    defaultSeatView.visibility = View.GONE
                }
            }
            900401 -> {
                handleRoomCommand(msg)
            }
        }
    }

    private fun handleRoomCommand(msg: Message) {
        val command = msg.obj as? RoomMessageCommand ?: return
        when (command.tinyType) {
            // Content that does not parse leaves the scores unchanged.
            46 -> {
                val bean = JsonUtils.parseJson(
                    command.tinyContent,
                    TeamFightScoreUpdateNotify::class.java
                ) ?: return
                defaultSeatView.updateScore(bean)
            }
            48 -> handleApplyCount(command.tinyContent)
            49 -> handleApplyResult(command.tinyContent)
        }
    }

    private fun handleApplyCount(info: String) {
        try {
            val json = JSONObject(info)
            // A missing apply_count reads as 0, which hides the badge. For example, apply_count 5
            // shows formatCount(5).
            val count = json.optInt("apply_count")
            // For non-managers the whole apply group is hidden and the count is ignored.
            if (!getRoomData().isRoomManager()) {
                groupApplyTeam?.visibility = View.GONE
            } else {
                // Revealing the icon here also offers the tip, as refreshApplyTeam does.
                if (ivApplyTeam?.visibility != View.VISIBLE) {
                    ivApplyTeam?.visibility = View.VISIBLE
                    ivApplyTeam?.postIfAttached { showApplyTip(ivApplyTeam) }
                }
                if (count <= 0) {
                    ivApplyTeamTip?.visibility = View.GONE
                } else {
                    ivApplyTeamTip?.visibility = View.VISIBLE
                    ivApplyTeamTip?.text =
                        com.lorrenia.quasato.core.toolkit.NumberFormatUtils.formatCount(count)
                }
            }
        } catch (e: Exception) {
            // malformed command content is ignored
        }
    }

    private fun handleApplyResult(result: String) {
        try {
            val json = JSONObject(result)
            // A missing is_agree counts as a refusal and shows the toast.
            val isAgree = json.optBoolean("is_agree", false)
            if (!isAgree) {
                val hint = com.lorrenia.quasato.core.toolkit.ResourceUtils
                    .getString(com.lorrenia.quasato.shared.resource.R.string.Ff0)
                com.lorrenia.quasato.core.toolkit.ToastUtils.show(hint)
            } else {
                val seatId = json.optInt("seat_id")
                // A missing seat_id reads as 0, so only positive ids lead to a join. The SeatItem
                // passed carries nothing but the id.
                if (seatId > 0) {
                    teamFightViewModel.joinSeat(SeatItem().apply { this.seatId = seatId })
                }
            }
        } catch (e: Exception) {
            // malformed command content is ignored
        }
    }

    override fun onDestroyView() {
        tipDialog?.dismiss()
        super.onDestroyView()
    }

    companion object
}
