/*
 * Shared room-screen logic for multi-mic rooms, typed by the seat view model that a subclass
 * builds. Messages that reach handleMessage either open the online-user list so someone can be
 * invited to a seat, or open the quit dialog. This fragment listens to that dialog and reacts to
 * its see-more, leave and close buttons. A user picked from the list comes back through
 * showUserDialogFromList, where the dialogType set when the list was opened chooses between
 * showing a user card and sending a seat invite.
 */
package com.lorrenia.ktvlib.common.fragment

import android.os.Message
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.online.dialog.OnlineQuitDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.OnlineStatusManager
import keyboard.KeyboardUtils
import analytics.AnalyticsTracker
import locator.ServiceLocator

/**
 * 房间的通用逻辑
 */
abstract class AbstractMultiMicRoomInfoFragment<SeatViewModel : SeatManagerViewModel> :
    BaseRoomInfoFragment(),
    OnlineQuitDialog.Listener {

    /**
     * createSeatViewModel runs once, when seatViewModel is first read, and not when the fragment
     * is constructed.
     */
    private val seatViewModelLazy = lazy { createSeatViewModel() }


    protected val seatViewModel: SeatViewModel
        get() {
            return seatViewModelLazy.value
        }

    abstract fun getRoomType(): Int

    abstract fun createSeatViewModel(): SeatViewModel

    open fun isQuitDelayed(): Boolean {
        return false
    }


    /**
     * dialogType 1 sends the later pick to the invite branch of showUserDialogFromList. Users
     * already seated are filtered out, and a null item gives seatId 0.
     */
    private fun openSeatUserList(item: SeatItem?) {
        val extra = KtvOnlineUserListExtra().apply {
            dialogType = 1
            seatId = item?.seatId ?: 0
            filterUids = seatViewModel.getSeatUserIds()
            initTab = "online"
        }
        showOnlineUserList(extra)
    }


    /**
     * The tag lookup stops a second quit dialog from stacking on one already shown. If
     * fragmentManager is null, no dialog appears, but the close event is still tracked.
     */
    private fun showQuitDialog() {
        KeyboardUtils.hideKeyboard(activity)
        OnlineStatusManager.setActive(false)
        val dialog = OnlineQuitDialog.newInstance(
            this,
            if (isQuitDelayed()) 7L else 6L
        )
        fragmentManager?.run {
            if (findFragmentByTag("OnlineQuitDialog") == null) {
                dialog.showDialog(this, "OnlineQuitDialog")
            }
        }
        AnalyticsTracker.getInstance().trackEvent(pageName, "room_close", sourceName, null)
    }

    override fun onSeeMoreClick(onlineQuitDialog: OnlineQuitDialog) {
        // The quit dialog stays open when the request reports failure.
        viewModel(RoomViewModel::class.java).requestSeeMore(getRoomType()) { success ->
            if (success) {
                onlineQuitDialog.dismissAllowingStateLoss()
            }
        }

    }


    override fun onLeaveRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        AnalyticsTracker.getInstance().trackEvent(pageName, "room_dropout", sourceName, null)
        sendMessage(810033)
    }

    override fun getLogParams(): Map<String, Any> {
        return mutableMapOf()
    }

    override fun onJoinRoom(res: JoinRoomRes, b: Boolean, fromBackground: Boolean) {
        super.onJoinRoom(res, b, fromBackground)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // super runs first for every message, but the cases below are skipped until the view is
        // ready.
        if (!isViewReady()) return
        when (msg.what) {
            700406 -> {
                openSeatUserList(msg.obj as SeatItem)
            }
            810023 -> {
                showQuitDialog()
            }
        }
    }

    override fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra) {
        // Other dialogType values are ignored. For type 1 the list is closed first, and no invite
        // is sent when the seat id no longer maps to a seat item.
        when (extra.dialogType) {
            0 -> {
                showUserInfoCard(userInfo, "audience", false)
            }
            1 -> {
                dismissOnlineUserFragment()
                val seatItem = SeatUtils.getSeatItem(extra.seatId)
                if (seatItem != null) {
                    seatViewModel.inviteUserToSeat(userInfo, seatItem)
                }
            }
        }

    }


    override fun onCloseRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        sendMessage(810034)
        AnalyticsTracker.getInstance().trackEvent(pageName, "room_minimize", sourceName, null)
    }
}
