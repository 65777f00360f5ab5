/*
 * Shows the team-fight seat grid of a party room, forwards seat taps and actions to the shared
 * MicSeatController, and, for room managers, shows an apply-to-team button with a badge counting
 * pending applications. Updates come in three ways: LiveData from MicSeatController,
 * MenuIconViewModel and RoomViewModel; SeatRefreshEvent from the event bus; and handler messages
 * carrying seat changes, seat-type switches and room commands. onViewCreated runs initSeats before
 * the observers, so the seat view has its listener and seat list before any update reaches it.
 * Several of these paths recompute whether the apply button is visible, from the manager role and
 * the apply-enabled flag.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel
import com.lorrenia.ktvlib.dialog.SeatActionListener
import com.lorrenia.ktvlib.feature.teamfight.TeamFightSeatApplyDialog
import com.lorrenia.ktvlib.feature.teamfight.RoomViewModel
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.TeamFightSeatView
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.seldarel.community.dialog.ApplicationTipPopup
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
import highlight.SeatHighlighter
import org.json.JSONObject
import account.CurrentUserIdProvider
import account.PublishViewModel
import scheduler.Schedulers
import bus.EventBus
import seat.MicSeatController
import service.ServiceLocator

class TeamFightSeatFragment : PartyBaseFragment(), SeatActionListener, listener.TeamFightSeatListener {

    /**
     * Bound from the inflated layout, so it can only be touched after onCreateView; every handler
     * below writes to it.
     */
    private val defaultSeatView: TeamFightSeatView by bindView(R.id.r4)

    private var tipDialog: Dialog? = null

    /**
     * These three views are optional, so the layout may lack them. Every use is null-safe, and
     * without them the apply-team steps do nothing.
     */
    private val ivApplyTeam: View? by bindOptionalView(R.id.W8)
    private val ivApplyTeamTip: TextView? by bindOptionalView(R.id.BI)
    private val groupApplyTeam: Group? by bindOptionalView(R.id.g8)

    /**
     * Looked up once from ServiceLocator on first access, not created per fragment.
     */
    private val teamFightViewModel: MicSeatController by lazy { ServiceLocator.get(MicSeatController::class.java) }

    private val partyViewModel: MenuIconViewModel by lazy { ServiceLocator.get(MenuIconViewModel::class.java) }

    private val seatApplyViewModel: RoomViewModel by lazy {
        obtainViewModel(RoomViewModel::class.java)
    }

    /**
     * 刷新申请组队
     */
    private fun refreshApplyTeam(isNeedRequestApplyList: Boolean) {
        if (getRoomData().isManager() && seatApplyViewModel.isApplyEnabled()) {
            groupApplyTeam?.visibility = View.VISIBLE
            ivApplyTeamTip?.visibility = View.GONE
            ivApplyTeamTip?.postIfAttached {
                showApplyTip(ivApplyTeam)
            }
            if (isNeedRequestApplyList) {
                seatApplyViewModel.loadApplyList()
            }
        } else {
            groupApplyTeam?.visibility = View.GONE
        }
    }

    private fun observeEvents() {
        // View type 2 skips the bus subscription; the same value marks status notifies as feed
        // type in onStatusNotify.
        if (viewType() == 2) return
        addDisposable(
            EventBus.getInstance().toObservable(roomevent.SeatRefreshEvent::class.java)
                .observeOn(Schedulers.mainThread())
                .subscribe {
                    SeatUtils.refreshSeats(defaultSeatView)
                }
        )
    }

    /**
     * 初始化麦位
     */
    private fun initSeats() {
        val b = getRoomData()
        // Seat ids are set up before the list is read, so getSeatList reflects them.
        b.setupSeats(SeatItem.SEAT_IDS)
        defaultSeatView.seatListener = this
        SeatUtils.attachSeatView(defaultSeatView)
        val list = b.getSeatList()
        if (list != null) {
            defaultSeatView.setSeatListData(list)
        }
        // Hearts show only in multi-intimacy mode; the empty map starts the view with no intimacy
        // values.
        val showHeart = b.getRoomExtra()?.isMultiIntimacyMode ?: false
        defaultSeatView.updateIntimacy(showHeart, emptyMap())

        // Opening the dialog also hides the badge until the next count arrives.
        ivApplyTeam?.setOnClickListener {
            showApplyDialog()
            ivApplyTeamTip?.setGone()
        }
    }

    private fun observeViewModels() {
        teamFightViewModel.seatEvent.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            // A hidden seat view is not redrawn, but the seat state in SeatHighlighter is
            // still updated.
            if (defaultSeatView.visibility == View.VISIBLE) {
                defaultSeatView.setUserSpeaking(it.userId, true)
            }
            // The highlight only applies when the speaking user holds a seat; otherwise the
            // observer stops here.
            val item = SeatUtils.findSeat(it.userId) ?: return@Observer
            SeatHighlighter.highlight(item.seatId, true)
        })

        partyViewModel.getIconChange().observe(viewLifecycleOwner, Observer { onSeatSkinChanged(it) })
        seatApplyViewModel.getStatusNotify().observe(viewLifecycleOwner, Observer { onStatusNotify(it) })
        seatApplyViewModel.getSeatShow().observe(viewLifecycleOwner, Observer { onSeatShowChanged(it) })
        seatApplyViewModel.getApplyEnabled().observe(viewLifecycleOwner, Observer { onApplyEnabledChanged(it) })
        seatApplyViewModel.getApplyList().observe(viewLifecycleOwner, Observer { onApplyListChanged(it) })
        seatApplyViewModel.getSeatType().observe(viewLifecycleOwner, Observer { onSeatTypeChanged(it) })
    }

    private fun onSeatShowChanged(enable: Boolean) {
        // This path only ever makes the grid visible; it is hidden by message 722002.
        if (enable && defaultSeatView.visibility != View.VISIBLE) {
            defaultSeatView.visibility = View.VISIBLE
        }
    }

    private fun onApplyEnabledChanged(enable: Boolean) {
        if (enable) {
            refreshApplyTeam(true)
        } else {
            groupApplyTeam?.visibility = View.GONE
        }
    }

    /**
     * Example: a list of 3 shows the formatted count 3, but only while the apply button is
     * visible. A null or empty list hides the badge.
     */
    private fun onApplyListChanged(applyList: List<*>?) {
        val count = applyList?.size ?: 0
        if (count > 0) {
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
        if (changed.first == MenuIconType.SEAT_BG || changed.first == MenuIconType.SEAT_ANIM) {
            defaultSeatView.refreshSkins()
        }
    }

    private fun onStatusNotify(notify: TeamFightStatusNotify?) {
        // A null notify is passed to the view as null. Otherwise isFeedType is set on the same
        // object before the view reads it.
        defaultSeatView.updateStatus(notify?.also { it.isFeedType = viewType() == 2 })
        refreshApplyTeam(false)
    }

    override fun onSeatUserClick(seatItem: SeatItem?) {
        // Taps are ignored while an alert dialog is showing, so seat dialogs cannot stack.
        if (AlertDialogHelper.isDialogShowing(context)) return
        seatItem?.let { teamFightViewModel.onSeatClick(it) }
    }

    override fun onSeatUserSelected(opt: Int, userInfo: UserInfo?, seatItem: SeatItem) {
        teamFightViewModel.onSeatAction(opt, userInfo, seatItem)
    }

    override fun onSeatClick(seatItem: SeatItem) {
        if (AlertDialogHelper.isDialogShowing(context)) return
        teamFightViewModel.onSeatClick(seatItem)
    }

    override fun onSeatApply(seatItem: SeatItem) {
        seatApplyViewModel.applySeat(seatItem)
    }

    private fun showApplyTip(anchor: View?) {
        if (anchor == null) return
        // The tip is shown at most once. The flag is stored before the popup opens, so a second
        // call in the same layout pass also returns early.
        val disableDisplayApplyTip = PublishViewModel.isApplyTipShown()
        if (disableDisplayApplyTip) return
        PublishViewModel.setApplyTipShown(true)
        ApplicationTipPopup(requireContext()).show(anchor, ResourceUtils.getString(R.string.team_fight_apply_tip))
    }

    private fun showApplyDialog() {
        TeamFightSeatApplyDialog
            .newInstance(currentRoomId())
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
        initSeats()
        observeViewModels()
        observeEvents()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // super.handleMessage has already run by this point, so only this fragment's own handling
        // is skipped for an inactive page.
        if (!isPageActive()) return
        when (msg.what) {
            // A seat change of type 3 made by the current user refreshes the apply entry and
            // reloads the application list.
            720101 -> {
                val seatChange = msg.obj as? IncrSyncRoomSeatChange ?: return
                if (seatChange.type == 3
                    && seatChange.opUid == CurrentUserIdProvider.getUserId()
                ) {
                    refreshApplyTeam(true)
                }
            }
            // The grid is hidden when the announced seat type differs from this view's type;
            // onSeatShowChanged(true) brings it back.
            722002 -> {
                val type = msg.obj as? Int ?: return
                if (type != defaultSeatView.seatViewType) {
                    defaultSeatView.visibility = View.GONE
                }
            }
            900401 -> {
                handleRoomCommand(msg)
            }
        }
        // The round's status (700249) reaches the seat grid through the view model.
        seatApplyViewModel.handleMessage(msg)
    }

    private fun handleRoomCommand(msg: Message) {
        val command = msg.obj as? RoomMessageCommand ?: return
        when (command.tinyType) {
            // A score update whose content fails to parse is dropped without touching the grid.
            46 -> {
                val bean = JsonUtils.parseJson(
                    command.tinyContent,
                    TeamFightScoreUpdateNotify::class.java
                ) ?: return
                defaultSeatView.updateScore(bean)
            }
            // Null content is passed on as a string; both handlers catch any parse error
            // themselves.
            48 -> handleApplyCount(command.tinyContent.orEmpty())
            49 -> handleApplyResult(command.tinyContent.orEmpty())
        }
    }

    /**
     * A non-manager has the whole group hidden. For a manager the button is shown (and the
     * one-time tip posted) if it was hidden, and the badge follows the count. Example: apply_count
     * 5 shows the formatted 5, while 0 or a missing key (optInt gives 0) hides it.
     */
    private fun handleApplyCount(info: String) {
        try {
            val json = JSONObject(info)
            val count = json.optInt("apply_count")
            if (!getRoomData().isManager()) {
                groupApplyTeam?.visibility = View.GONE
            } else {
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

    /**
     * A missing is_agree counts as a refusal and shows the toast. On agreement with seat_id 4, a
     * SeatItem carrying only id 4 is passed to joinSeat; a missing or zero seat_id joins nothing.
     */
    private fun handleApplyResult(result: String) {
        try {
            val json = JSONObject(result)
            val isAgree = json.optBoolean("is_agree", false)
            if (!isAgree) {
                val hint = com.lorrenia.quasato.core.toolkit.ResourceUtils
                    .getString(com.lorrenia.quasato.shared.resource.R.string.Ff0)
                com.lorrenia.quasato.core.toolkit.ToastUtils.show(hint)
            } else {
                val seatId = json.optInt("seat_id")
                if (seatId > 0) {
                    teamFightViewModel.joinSeat(SeatItem().apply { this.seatId = seatId })
                }
            }
        } catch (e: Exception) {
            // malformed command content is ignored
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not outlive the view.
        tipDialog?.dismiss()
        super.onDestroyView()
    }

    companion object
}
