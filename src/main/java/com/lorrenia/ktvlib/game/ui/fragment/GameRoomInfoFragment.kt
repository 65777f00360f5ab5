/*
 * Room-info fragment for game rooms that turns handler messages, RxBus room and menu events, and
 * match notifications into header updates, dialogs, navigation and gather actions. Its view models
 * come from ServiceLocator when the fragment is constructed. bindRoomViewModels attaches a
 * forever-observer for match notifications, initRoomData attaches the gather observers, and
 * onDestroyView detaches all of them. Gather visibility and publish status are sent together to
 * the web layer through WebBridge whenever either one changes or the room updates. The
 * matchInfoReady flag, set by one message code, controls whether later room updates force the
 * match-entrance check.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.RoomRouter
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment
import com.lorrenia.ktvlib.game.bean.notify.BaseGameMatchNotify
import com.lorrenia.ktvlib.game.bean.notify.ChallengeCloseNotify
import com.lorrenia.ktvlib.game.bean.notify.ChallengeNoStartedNotify
import com.lorrenia.ktvlib.game.bean.notify.ChallengeOpenNotify
import com.lorrenia.ktvlib.game.bean.notify.GameModeChangeNotify
import com.lorrenia.ktvlib.game.viewmodel.GameSeatManagerViewModel as GameViewModel
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import locator.ServiceLocator
import partyevent.RoomMenuEvent
import app.ktv.event.RoomUpdateEvent
import app.AppHolder
import app.ktv.event.RoomInfoChangedEvent
import rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import seatevent.SeatUsersEvent
import webbridge.WebBridge

open class GameRoomInfoFragment : BaseRoomInfoFragment(), KtvRoomViewModel.GatherPlaylistDelegate {

    /**
     * Held so the same instances can be removed in onDestroyView, because observeForever observers
     * are not tied to a lifecycle and stay attached until removed.
     */
    private var gatherEnterObserver: Observer<Boolean>? = null
    private var gatherStatusObserver: Observer<KtvRoomViewModel.PublishStatus?>? = null
    /**
     * Resolved once at construction, so every use inside this fragment instance goes through the
     * same references.
     */
    private val gatherViewModel: KtvRoomViewModel = ServiceLocator.get(KtvRoomViewModel::class.java)
    private val gameViewModel: GameViewModel = ServiceLocator.get(GameViewModel::class.java)
    private val roomViewModel: MatchGameViewModel = ServiceLocator.get(MatchGameViewModel::class.java)
    /**
     * Stays false until the handler receives message code 810027; from then on, each room update
     * re-runs the match-entrance check with the forced flag.
     */
    private var matchInfoReady = false
    /**
     * Kept as a field so onDestroyView removes exactly the observer that bindRoomViewModels
     * registered.
     */
    private val matchNotifyObserver = Observer<BaseGameMatchNotify> { onMatchNotify(it) }

    /**
     * Anyone may use the gather playlist, but only the holder of a host game seat may manage it;
     * with no game seat, the config returns early with canManage still false.
     */
    override fun canUseGatherPlaylistFragment(): KtvRoomViewModel.GatherPlaylistConfig {
        val kt = KtvRoomViewModel.GatherPlaylistConfig()
        kt.canUse = true
        kt.canManage = false
        val game = AppHolder.getRoomManager().getMyGameSeat() ?: return kt
        if (game.isHost) {
            kt.canManage = true
        }
        return kt
    }

    /**
     * True only when a seat can be found for the user's uid.
     */
    fun canShowUserMenuDialog(user: UserInfo): Boolean {
        return SeatUtils.findSeat(user.uid) != null
    }

    override fun showUserDialogFromList(
        user: UserInfo,
        extra: KtvOnlineUserListExtra
    ) {
        // Type 0 shows the audience info card. Type 1, which showSeatUserList sets, closes the
        // online list and invites the chosen user into the seat carried in extra, and does nothing
        // if that seat id no longer resolves. Other types are ignored.
        when (extra.dialogType) {
            0 -> showUserInfoCard(user, "audience", false)
            1 -> {
                dismissOnlineUserFragment()
                SeatUtils.getSeatItem(extra.seatId)?.let {
                    gameViewModel.inviteUserToSeat(user, it)
                }
            }
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base class handles the message first; the cases below touch views, so they are
        // skipped while the view is not ready.
        if (!isViewReady()) return
        when (msg.what) {
            // 打开<用户列表>弹窗
            700406 -> showSeatUserList(msg.obj as SeatItem)

            720001 -> leaveGather()

            // Marks match info as available and checks the entrance at once only if already in a
            // room; otherwise the next onRoomUpdateEvent runs the check.
            810027 -> {
                matchInfoReady = true
                if (getRoomManager().isInRoom()) {
                    checkMatchGameEntrance(true)
                }
            }

            810038 -> {
                // A payload that is null or not a Boolean is ignored instead of throwing.
                val temp = msg.obj as? Boolean
                temp?.let {
                    toggleGather(temp)
                }
            }

            830003 -> refreshRoomModeIcon()
        }
    }

    /**
     * Uses dialog type 1 so that picking a user in showUserDialogFromList invites them to this
     * seat. Users who are already seated are filtered out, and a null seat falls back to seat id
     * 0.
     */
    private fun showSeatUserList(seatId: SeatItem?) {
        val extra = KtvOnlineUserListExtra().also {
            it.dialogType = 1
            it.seatId = seatId?.seatId ?: 0
            it.filterUids = gameViewModel.getSeatUserIds()
            it.initTab = "online"
        }
        showOnlineUserList(extra)
    }

    /**
     * Every subscription delivers on the main thread because the handlers update views, and each
     * is registered through addDisposable.
     */
    private fun subscribeGameEvents() {
        addDisposable(
            RxBus.getDefault().toObservable(RoomUpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onRoomUpdateEvent(it)
                }
        )

        addDisposable(
            RxBus.getDefault().toObservable(RoomInfoChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onRoomBeanEvent(it)
                }
        )

        addDisposable(
            RxBus.getDefault().toObservable(RoomMenuEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleMenuEvent(it)
                }
        )
    }

    private fun handleMenuEvent(menu: RoomMenuEvent) {
        // Types 0, 1, 2, 3 and 5 open the fans member list, the gift rank, the daily task centre,
        // the room log and the bag. Any other type does nothing, and so do types 0 and 1 when
        // their room data is missing.
        when (menu.getType()) {
            0 -> getRoomExtraBean()?.let { RoomRouter.startMemberList(requireContext(), it, "fans", false) }
            1 -> {
                val room = AppHolder.getRoomManager().getRoomBean() ?: return
                KtvLauncher.launchGiftRank(
                    requireContext(),
                    room.id,
                    LogRecordBean.obtain(
                        "party_room",
                        "", 0
                    )
                )
            }

            2 -> {
                DeeplinkRouter.open(
                    requireContext(),
                    DeepLinks.buildTaskCenterUrl("daily", 0, getRoomId(), "")
                )
            }

            3 -> {
                KtvLauncher
                    .launchRoomLog(requireContext())
            }

            5 -> KtvLauncher.openBag(requireContext())
        }
    }

    override fun getPageName(): String {
        return "room"
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_game_room_info, container, false)
    }

    /**
     * Sub-room mode 201 maps to room_type 1, mode 202 to 2, and any other mode to 0; for example,
     * mode 202 logs room_type 2.
     */
    override fun getLogParams(): Map<String, Any> {
        return mapOf(
            "room_type" to when (getRoom().subRoomMode) {
                201 -> 1
                202 -> 2
                else -> 0
            }
        )
    }

    override fun onDestroyView() {
        // Without these removals the forever-observers would keep calling into this fragment after
        // its view is destroyed.
        gatherEnterObserver?.let {
            gatherViewModel.gatherEnterStatus.removeObserver(it)
        }
        gatherStatusObserver?.let {
            gatherViewModel.gatherStatus.removeObserver(it)
        }
        roomViewModel.getMatchNotify().removeObserver(matchNotifyObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeGameEvents()
    }

    override fun bindRoomViewModels() {
        super.bindRoomViewModels()
        roomViewModel.getMatchNotify().observeForever(matchNotifyObserver)
    }

    override fun initRoomData() {
        super.initRoomData()
        // The second info layer is hidden while a game is in progress.
        basicRoomInfoElement?.setRoomInfoLayer2Shown(!roomViewModel.isInGame())
        updateRoomModeIcon()
        // Gather observers are registered only after the room data and the mode icon have been set
        // up.
        observeGatherState()
    }

    private fun onRoomBeanEvent(event: RoomInfoChangedEvent) {
        val room = event.room ?: return
        updateRoomInfo(room)
    }

    /**
     * Takes the current room from the room manager rather than from the event, and stops if there
     * is none. It then refreshes the header, re-checks the match entrance (forced only once
     * matchInfoReady is set) and refreshes the view model. Finally it re-sends gather state to the
     * web layer, with visibility defaulting to false.
     */
    private fun onRoomUpdateEvent(event: RoomUpdateEvent) {
        val room = AppHolder.getRoomManager().getRoomBean() ?: return
        updateRoomInfo(room)
        if (matchInfoReady) {
            checkMatchGameEntrance(true)
        }
        refreshRoomViewModel()
        reportRoomGather(gatherViewModel.gatherEnterStatus.value ?: false, gatherViewModel.gatherStatus.value)
        checkMatchGameEntrance()
    }

    private fun refreshRoomModeIcon() {
        updateRoomModeIcon()
    }

    private fun updateRoomModeIcon() {
        // Does nothing when no room is loaded; otherwise the icon is chosen from the room's
        // sub-room mode.
        val roomBean = getRoomManager().getRoomBean() ?: return
        val mode = roomBean.subRoomMode
        basicRoomInfoElement?.setSwitchRoomModeIcon(AvatarUtils.getRoomModeIcon(mode))
    }

    private fun observeGatherState() {
        gatherEnterObserver = Observer<Boolean> { visible ->
            onGatherVisibleChanged(visible)
        }
            .also {
                gatherViewModel.gatherEnterStatus.observeForever(it)
            }

        gatherStatusObserver = Observer<KtvRoomViewModel.PublishStatus?> {
            onGatherStatusChanged(it)
        }
            .also {
                gatherViewModel.gatherStatus.observeForever(it)
            }

        gatherViewModel.setGatherPlaylistDelegate(this)
    }

    /**
     * Each observer sees only one of the two values, so it reads the other from the view model's
     * current value; a missing visibility counts as false.
     */
    private fun onGatherVisibleChanged(visible: Boolean) {
        val status = gatherViewModel.gatherStatus.value
        reportRoomGather(visible, status)
    }

    private fun onGatherStatusChanged(status: KtvRoomViewModel.PublishStatus?) {
        val visible = gatherViewModel.gatherEnterStatus.value
        reportRoomGather(visible ?: false, status)
    }

    private fun toggleGather(flag: Boolean) {
        if (flag) {
            gatherViewModel.openGather()
        } else {
            gatherViewModel.closeGather()
        }
    }

    private fun reportRoomGather(visible: Boolean, status: KtvRoomViewModel.PublishStatus?) {
        // The status is passed through unchanged, so a null status reaches the web layer as null.
        WebBridge.dispatch("updateRoomGather", mapOf("visible" to visible, "gatherStatus" to status))
    }

    private fun leaveGather() {
        // Posts the current seat user ids on the bus before asking the view model to leave the
        // gather.
        RxBus.getDefault().post(SeatUsersEvent(gameViewModel.getSeatUserIds()))
        gatherViewModel.exitGather()
    }

    private fun hideMatchGameEntry() {
        basicRoomInfoElement?.setMatchGameEntryShown(null)
    }

    private fun updateGameMode(match: GameModeChangeNotify) {
        basicRoomInfoElement?.setRoomInfoLayer2Shown(!roomViewModel.isInGame())
        // The info layer is updated even when the notify carries no room status; the room
        // manager's status is overwritten only when one is present.
        val gameRoomStatus = match.getGameRoomStatus() ?: return
        getRoomManager().setGameRoomStatus(gameRoomStatus)
    }

    private fun onMatchNotify(it: BaseGameMatchNotify) {
        // An open challenge re-checks the entrance, a closed one hides it, and a challenge that
        // has not started shows a toast; other notify types are ignored.
        when (it) {
            is GameModeChangeNotify -> updateGameMode(it)
            is ChallengeOpenNotify -> {
                checkMatchGameEntrance()
            }

            is ChallengeCloseNotify -> hideMatchGameEntry()
            is ChallengeNoStartedNotify -> showChallengeNotStarted()
            else -> {}
        }
    }

    private fun showChallengeNotStarted() {
        ToastUtils.show(ResourceUtils.getString(R.string.game_challenge_not_started))
        // After the toast, message code 810036 is sent through the fragment's message channel.
        sendMessage(810036)
    }

}
