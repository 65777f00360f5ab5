package com.lorrenia.ktvlib.base.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.AppHolder
import app.deeplink.DeeplinkRouter
import com.lorrenia.ktvlib.controller.KtvDrawerController
import com.lorrenia.ktvlib.controller.PanelController

/** The joined room's seats' commands as the room's info bar reaches them (the one shared instance, from the locator). */
class SeatViewModel : ViewModel() {
    /** The room menu's drawer and play center while its page is attached (the menu attaches and detaches them). */
    private var drawerController: KtvDrawerController? = null
    private var panelController: PanelController? = null

    fun attachDrawerController(controller: KtvDrawerController?) {
        drawerController = controller
    }

    fun detachDrawerController(controller: KtvDrawerController?) {
        if (drawerController === controller) drawerController = null
    }

    fun attachPanelController(controller: PanelController?) {
        panelController = controller
    }

    fun detachPanelController(controller: PanelController?) {
        if (panelController === controller) panelController = null
    }

    /** The user's seat changed: the drawer's entries by seat follow it. */
    fun setCurrentSeatId(seatId: Int) {
        drawerController?.currentSeatId = seatId
    }

    /** The menu shows the room PK entrance: the drawer lists the PK entry too. */
    fun onPkEntranceShown() {
        drawerController?.isShowPkEntrance = true
    }

    /** The menu's PK entrance was tapped. */
    fun onPkEntranceClick() {
        com.lorrenia.quasato.shared.analytics.AnalyticsTracker.track("voice_voiceroom_pk_entrance_click", track.PartyTrackHelper.buildCommonParams())
    }

    /** A room message: the seats (700103) tell the user's seat, which the drawer's entries follow. */
    fun handleMessage(msg: android.os.Message) {
        if (msg.what == 700103) {
            val mySeat = AppHolder.getRoomManager().getMySeat()
            setCurrentSeatId(mySeat?.seatId ?: -100)
        }
    }

    /** Shares the joined room (its name, id, number, cover and owner) through the share sheet. */
    fun share(context: Context?) {
        val room = AppHolder.getRoomManager().getRoomBean() ?: return
        com.lorrenia.quasato.share.ShareDialogHelper.shareRoom(mapOf(
            "roomName" to (room.name ?: ""), "roomId" to room.id.toString(), "roomIndex" to room.index.toString(),
            "coverImage" to (room.coverImage ?: ""), "ownerUid" to room.creatorId.toString(),
            "ownerAvatar" to (room.creatorProfileImage ?: ""), "ownerName" to (room.creatorName ?: "")), null)
    }

    /** The joined room's settings page, by its link (no page of the first commit answers it yet). */
    fun openRoomSetting(context: Context?) {
        val roomId = AppHolder.getRoomManager().currentRoomId()
        if (roomId != 0L) DeeplinkRouter.openUrl(context, "sm://partyroomsetting/?roomId=$roomId")
    }

    /** Invites a friend ([userId]) to a game seat of the joined room: the gateway's game seat invite. */
    fun inviteFriend(context: Context, userId: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val uid = userId.toLongOrNull() ?: return onFailure()
        AppHolder.inviteGameSeat(uid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({}, { onFailure() }, { onSuccess() })
    }
}
