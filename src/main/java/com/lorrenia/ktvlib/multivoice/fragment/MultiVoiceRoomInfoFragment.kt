/*
 * Room info screen for a multi-voice room. The base message handler routes codes here to show the
 * quit dialog, a bottom-sheet seat picker, or the online-user list in seat-invite mode. It also
 * refreshes an open seat picker when the seats change. Quit-dialog buttons pass their outcome on
 * as message codes through sendMessage and log analytics events. Seat data is read from the room
 * manager on every access. seatDialog and seatListView hold the single open picker, which is
 * replaced each time a picker is shown and dismissed in onDestroyView.
 */
package com.lorrenia.ktvlib.multivoice.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.controller.SeatItemClickListener
import com.lorrenia.ktvlib.KtvUserCardFragment as UserInfoAdvanceFragment
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.SeatGridView
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.dialog.OnlineQuitDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.online.utils.OnlineStatusManager
import keyboard.KeyboardUtils
import seat.MicSeatController
import java.util.LinkedHashMap
import vx.AnalyticsTracker
import wm.ServiceLocator
import app.prefs.AppPrefs
import yx.LogParams

/**
 * 多人语音房间信息页面
 *
 */
open class MultiVoiceRoomInfoFragment : BaseRoomInfoFragment(), OnlineQuitDialog.Listener {

    /**
     * Both controllers are looked up through ServiceLocator on first access, not when the fragment
     * is constructed.
     */
    private val roomViewModel: MultiWatchPlayerViewModel by lazy { ServiceLocator.get(MultiWatchPlayerViewModel::class.java) }
    private val micSeatController: MicSeatController by lazy { ServiceLocator.get(MicSeatController::class.java) }

    /**
     * Holds at most one seat picker. It is set in showSeatActionDialog and cleared in
     * onDestroyView.
     */
    private var seatDialog: BottomSheetDialog? = null
    /**
     * refreshSeatItems pushes new seats into this view only while seatDialog is showing.
     */
    private var seatListView: SeatGridView? = null


    /**
     * Each read queries the room manager again, so two reads can return different lists. It is
     * null when the manager returns no seats.
     */
    private val seatItems: List<SeatItem>?
        get() = AppHolder.getRoomManager().seatItems()





    private fun showQuitDialog() {
        KeyboardUtils.hideKeyboard(activity)
        // The keyboard is hidden and the online status is marked inactive before the dialog
        // appears.
        OnlineStatusManager.setActive(false)
        val dialog = OnlineQuitDialog.newInstance(this, 7L)
        val supportFragmentManager = fragmentManager
        // The tag lookup keeps a repeated message from stacking a second quit dialog. With no
        // fragment manager, nothing is shown but the event below is still logged.
        if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag("OnlineQuitDialog") == null) {
            dialog.safeShow(supportFragmentManager, "OnlineQuitDialog")
        }
        AnalyticsTracker.getInstance().logEvent(pageName, "room_close", sourceName, null)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.X1, container, false)
    }

    override fun getLogParams(): Map<String, Any> {
        val extra: MutableMap<String, Any> = LinkedHashMap()
        return extra
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the field lets a later showSeatActionDialog start fresh and makes
        // refreshSeatItems see no picker.
        seatDialog?.dismiss()
        seatDialog = null
    }

    override fun onLeaveRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        AnalyticsTracker.getInstance().logEvent(pageName, "room_dropout", sourceName, null)
        // Leaving the room is only signalled by message code 810033, and this fragment itself just
        // logs the event.
        sendMessage(810033)
    }

    override fun onSeeMoreClick(onlineQuitDialog: OnlineQuitDialog) {
        val viewModel =
            viewModel(RoomViewModel::class.java)
        // The quit dialog closes only when requestSeeMore reports success; otherwise it stays open.
        viewModel.requestSeeMore(1) { result: Boolean ->
            if (result) {
                // dismissAllowingStateLoss still works if the callback arrives after the fragment
                // state was saved.
                onlineQuitDialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onCloseRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        // Minimizing is signalled by message code 810034 before the event is logged.
        sendMessage(810034)
        AnalyticsTracker.getInstance().logEvent(pageName, "room_minimize", sourceName, null)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base handler always runs, but the codes below are skipped until the view is ready.
        if (!isViewReady()) return
        when (msg.what) {
            810023 -> showQuitDialog()
            // Each safe cast silently drops a message whose obj has an unexpected type.
            700407 -> {
                (msg.obj as? UserInfo)?.let { showSeatActionDialog(it) }
            }
            700406 -> (msg.obj as? SeatItem)?.let { openSeatUserList(it) }
            // Seat updates only change the picker while it is open.
            720001 -> refreshSeatItems()
        }
    }

    override fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra) {
        // Type 0 opens an audience info card, and type 1, set by openSeatUserList, runs the invite
        // flow. Any other type does nothing.
        when (extra.dialogType) {
            0 -> {
                showUserInfoCard(userInfo, "audience", false)
            }
            1 -> {
                dismissOnlineUserFragment()
                // Non-managers only get the user list closed. An unknown seatId finds no item, so
                // no invite is sent.
                if (roomManager.isManager()) {
                    val item = SeatUtils.getSeatItem(extra.seatId)
                    if (item != null) {
                        micSeatController.inviteUserToSeat(userInfo, item)
                    }
                }
            }
        }
    }

    override fun showUserInfoCard(userInfo: UserInfo, source: String?, notInRoom: Boolean) {
        val activity = activity
        // The card needs the activity's page name from LogParams, so no card is shown otherwise.
        if (activity !is LogParams) return
        val param = UserInfoCardParam()
        param.setUserModel(RoomBean.buildUserBeanByUserInfo(userInfo))
        param.page = (activity as LogParams).pageName
        param.from = "public_chat_multi_voice_seat_opt"
        param.setOnClickListener(
            UserInfoAdvanceFragment.OnUserInfoClickListener { infoAdvanceFragment, v ->
                if (v!!.id == R.id.K0) {
                    if (infoAdvanceFragment?.seatState === UserInfoAdvanceFragment.SeatState.SEAT_ON_SEAT) {
                        sendMessage(
                            700408,
                            userInfo
                        )
                    } else if (infoAdvanceFragment?.seatState === UserInfoAdvanceFragment.SeatState.SEAT_NO_ON_SEAT) {
                        // When the action is not allowed, the lambda returns early and the card
                        // and user list stay open.
                        if (!AvatarUtils.isActionAllowed()) {
                            return@OnUserInfoClickListener
                        }
                        sendMessage(
                            700407,
                            userInfo
                        )
                    }
                }
                // Every other click path ends by closing both the card and the online-user list.
                infoAdvanceFragment?.dismiss()
                dismissOnlineUserFragment()
            })
        param.notInRoom = notInRoom
        // The gift icon appears only for users who are currently on a seat.
        param.isShowGiftIcon = isCurrentSinger(userInfo)
        UserInfoAdvanceFragment.showCard(childFragmentManager, param)
    }

    override fun onJoinRoomResult(res: JoinRoomRes, isRetry: Boolean, isSilent: Boolean) {
        super.onJoinRoomResult(res, isRetry, isSilent)
        // The tag model is refreshed only after the base class has handled the join result.
        updateRoomTagModel()
    }

    override fun bindRoomViewModels() {
        super.bindRoomViewModels()
        // This starts with the non-broadcast icon, and onSeatModeChanged then switches it on each
        // emitted mode.
        basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.q3)
        roomViewModel.getRoomModeState().observe(viewLifecycleOwner) { isOnBroadcast: Boolean ->
            onSeatModeChanged(
                this@MultiVoiceRoomInfoFragment,
                isOnBroadcast
            )
        }
    }

    private fun onSeatModeChanged(multiVoiceRoomInfoFragment: MultiVoiceRoomInfoFragment, isOnBroadcast: Boolean) {
        // Every mode change, in either direction, sets the auto-download preference to true.
        AppPrefs.setAutoDownload(true)
        multiVoiceRoomInfoFragment.updateRoomTagModel()
        if (isOnBroadcast) {
            multiVoiceRoomInfoFragment.basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.r3)
        } else {
            multiVoiceRoomInfoFragment.basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.q3)
        }
    }

    private fun openSeatUserList(item: SeatItem?) {
        val onlineUserFragment = KtvOnlineUserListExtra().apply {
            this.dialogType = 1
            // A null seat item maps to seatId 0.
            this.seatId = item?.seatId ?: 0
            // The current user and every occupied seat are filtered out, so the list offers only
            // users who are off a seat.
            this.filterUids = collectFilterUids()
            this.initTab = "online"
        }
        showOnlineUserList(onlineUserFragment)
    }

    private fun collectFilterUids(): Set<Long> {
        val uids = HashSet<Long>()
        val user = NotifyUtils.getCurrentUser()
        // A failure while reading the current uid is printed, and the seat uids are still
        // collected.
        try {
            uids.add(user.uid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val items = seatItems
        if (items != null) {
            for (seatItem in items) {
                // A userId of 0 or below is treated as an empty seat.
                if (seatItem.userId > 0) {
                    uids.add(seatItem.userId)
                }
            }
        }
        return uids
    }

    private fun refreshSeatItems() {
        val dialog = seatDialog
        if (!isViewReady()) {
            return
        }
        if (dialog != null && dialog.isShowing) {
            // The seats are copied into a new ArrayList, so the grid does not hold the manager's
            // own list.
            AppHolder.getRoomManager().seatItems()?.let { seatListView?.seatItem = ArrayList(it) }
        }
    }

    private fun showSeatActionDialog(userInfo: UserInfo) {
        val context = context
        if (!isViewReady() || context == null) {
            return
        }
        // Any existing picker is dismissed first, so only the newest dialog is kept and refreshed.
        if (seatDialog != null) {
            seatDialog?.dismiss()
        }

        val dialog = BottomSheetDialog(context)
        seatDialog = dialog
        val seatView = SeatGridView(context)
        dialog.setContentView(seatView)
        seatItems?.let { seatView.seatItem = ArrayList(it) }
        // One listener serves the grid, its close icon and item clicks, and it carries the target
        // user and the dialog it belongs to.
        val listener = SeatItemClickListener(dialog)
        listener.userInfo = userInfo
        seatView.setOnClickListener(listener)
        seatView.closeIV.setOnClickListener(listener)
        seatView.clickListener = listener
        seatListView = seatView
        seatDialog?.show()
    }

    /** The room's background picture: the multi-seat room names its own; no page reads it yet. */
    open fun getRoomBackgroundRes(): Int = 0

    override fun isCurrentSinger(userInfo: UserInfo): Boolean {
        // Here, being a singer means the uid currently occupies a seat.
        return SeatUtils.isOnSeat(userInfo.uid)
    }
}
