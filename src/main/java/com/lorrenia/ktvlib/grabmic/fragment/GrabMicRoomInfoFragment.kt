/*
 * Runs the room-info screen's quit dialog and its pick-a-user-for-a-seat flow on top of the base
 * room fragment. Messages reaching handleMessage start both flows. One opens the quit dialog,
 * whose button callbacks come back here as the dialog's listener and post further messages. The
 * other opens the online user list for a seat, and a user picked there returns through
 * showUserDialogFromList. The game view model is fetched lazily from the service locator and
 * supplies the seat user ids and the invite call.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseRoomInfoFragment
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.online.dialog.OnlineQuitDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.OnlineStatusManager
import keyboard.KeyboardUtils
import locator.ServiceLocator

class GrabMicRoomInfoFragment : BaseRoomInfoFragment(), OnlineQuitDialog.Listener {
    private val viewModel: GrabMicGameViewModel by lazy {
        ServiceLocator.get(GrabMicGameViewModel::class.java)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_grab_mic_room_info, container, false)
    }

    override fun getLogParams(): Map<String, Any> {
        return mutableMapOf()
    }

    override fun onJoinRoom(res: JoinRoomRes, isFirstJoin: Boolean, isRetry: Boolean) {
        super.onJoinRoom(res, isFirstJoin, isRetry)
        // Runs after the base join handling on every join, including first joins and retries.
        updateRoomTagModel()
    }

    override fun bindRoomViewModels() {
        super.bindRoomViewModels()
        basicRoomInfoElement?.setSwitchRoomModeIcon(R.drawable.ic_switch_room_mode_grab)
    }

    override fun onLeaveRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        AnalyticsTracker.getInstance().logEvent(pageName, "room_dropout", sourceName, null)
        sendMessage(810033)
    }

    override fun onCloseRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        sendMessage(810034)
        AnalyticsTracker.getInstance().logEvent(pageName, "room_minimize", sourceName, null)
    }

    private fun showQuitDialog() {
        KeyboardUtils.hideKeyboard(activity);
        // Online status is set inactive before the dialog is shown and even when it is not;
        // nothing in this class sets it back.
        OnlineStatusManager.setActive(false)
        OnlineQuitDialog.newInstance(this, 6L).let {
            val fragmentManager = fragmentManager
            // The tag lookup keeps a second quit dialog from being stacked when the message
            // arrives while one is open. A null fragment manager skips showing, but the event
            // below is still logged.
            if (fragmentManager != null && fragmentManager.findFragmentByTag("OnlineQuitDialog") == null) {
                it.safeShow(fragmentManager, "OnlineQuitDialog")
            }
        }
        AnalyticsTracker.getInstance().logEvent(pageName, "room_close", sourceName, null)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base handler always runs first; while the view is not ready, this class ignores the
        // message rather than deferring it.
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            810023 -> {
                showQuitDialog()
            }
            700406 -> {
                val item = msg.obj as SeatItem
                showSeatUserList(item)
            }
        }
    }

    private fun showSeatUserList(item: SeatItem?) {
        val extra = KtvOnlineUserListExtra().apply {
            // Type 1 makes showUserDialogFromList treat the user picked from this list as a seat
            // invitation rather than opening an info card.
            dialogType = 1
            // A null item falls back to seat id 0, which later goes to SeatUtils.getSeatItem
            // unchanged.
            seatId = item?.seatId ?: 0
            // Users returned by getSeatUserIds are filtered out of the list.
            filterUids = viewModel.getSeatUserIds()
            initTab = "online"
        }
        showOnlineUserList(extra)
    }

    override fun onSeeMoreClick(onlineQuitDialog: OnlineQuitDialog) {
        viewModel(RoomViewModel::class.java).requestSeeMore(102) {
            if (it) {
                // The dialog closes only when the request reports true; on false it stays open.
                onlineQuitDialog.dismissAllowingStateLoss()
            }
        }
    }

    fun canShowUserActions(userInfo: UserInfo): Boolean {
        // Depends only on whether the uid holds a seat, so an audience member without a seat
        // yields false.
        return SeatUtils.isOnSeat(userInfo.uid)
    }

    override fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra) {
        when (extra.dialogType) {
            0 -> showUserInfoCard(userInfo, "audience", false)
            1 -> {
                // The list is dismissed before the seat lookup, so it closes even when no seat
                // matches and no invite is sent; other dialog types do nothing.
                dismissOnlineUserFragment()
                val seatItem = SeatUtils.getSeatItem(extra.seatId)
                if (seatItem != null) {
                    viewModel.inviteUserToSeat(userInfo, seatItem)
                }
            }
        }
    }
}
