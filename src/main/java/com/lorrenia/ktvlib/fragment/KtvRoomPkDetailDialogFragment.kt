/*
 * Shows a running room PK as two sides, this room's and the other room's, each with its name, star
 * count and top gifter's nickname. The page builds it with create, which keeps the room id in the
 * arguments, and may call bindStatus before or after the view exists: the status is kept so
 * onViewCreated binds it again once the layout is inflated. Later gift changes go through update,
 * where a null argument leaves that side's text as it was. A tap on a side's name goes to the
 * Callback with that room's opUser.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lorrenia.common.view.dialog.CommonDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment

/**
 * The running room PK's detail (the PK pendant's tap): this room's side and the other room's, each with its name, stars
 * and top gifter; a side's name opens its host's card through the page ([Callback]).
 */
class KtvRoomPkDetailDialogFragment : CommonBaseDialogFragment() {

    /**
     * Implemented by the page that shows the dialog; this dialog always passes isHost as true,
     * since it only ever sends a room's opUser.
     */
    interface Callback {
        fun showUserCard(userInfo: UserInfo?, isHost: Boolean)
    }

    /**
     * Set by the page through setCallback; while it is null, name taps do nothing.
     */
    private var callback: Callback? = null
    /**
     * Last status given to bindStatus, so a call made before the view exists is replayed in
     * onViewCreated.
     */
    private var status: KtvRoomPkStatus? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CommonDialog(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_ktv_room_pk_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status?.let { bindStatus(it) }
    }

    /** Shows [status]'s two sides: this room's (the dialog's room id) on the left. */
    fun bindStatus(status: KtvRoomPkStatus) {
        this.status = status
        // If the from room's id matches the dialog's room, the from side goes on the left;
        // otherwise the to side does. For example, with from 12, to 34 and dialog room 34, room
        // 34's name, stars and gifters show on the self side.
        val isFrom = status.fromRoomInfo?.roomId == arguments?.getLong(KEY_ROOM_ID)
        bindSide(R.id.room_pk_detail_self_name, if (isFrom) status.fromRoomInfo else status.toRoomInfo)
        bindSide(R.id.room_pk_detail_duel_name, if (isFrom) status.toRoomInfo else status.fromRoomInfo)
        // All four values are passed, so a full status replaces both sides, apart from empty
        // gifter lists, which update skips.
        update(
            if (isFrom) status.fromStarLight else status.toStarLight, if (isFrom) status.fromTopUserList else status.toTopUserList,
            if (isFrom) status.toStarLight else status.fromStarLight, if (isFrom) status.toTopUserList else status.fromTopUserList
        )
    }

    /** A gift's update to one side or both: its stars and its top gifters. */
    fun update(
        selfPkStarCount: Int? = null, selfPkWinStreak: List<UserInfo>? = null,
        duelPkStarCount: Int? = null, duelPkWinStreak: List<UserInfo>? = null
    ) {
        // Calls made before onCreateView or after the view is destroyed are dropped; for the first
        // case, bindStatus's stored status is bound again in onViewCreated.
        val view = view ?: return
        selfPkStarCount?.let { view.findViewById<TextView>(R.id.room_pk_detail_self_stars).text = it.toString() }
        duelPkStarCount?.let { view.findViewById<TextView>(R.id.room_pk_detail_duel_stars).text = it.toString() }
        // Only the first user of each list is shown; a null or empty list leaves the previous
        // nickname in place.
        selfPkWinStreak?.firstOrNull()?.let { view.findViewById<TextView>(R.id.room_pk_detail_self_top).text = it.nickName }
        duelPkWinStreak?.firstOrNull()?.let { view.findViewById<TextView>(R.id.room_pk_detail_duel_top).text = it.nickName }
    }

    private fun bindSide(nameId: Int, room: KtvRoomPkRoomInfo?) {
        // With no view, nothing is bound, the click listener included; onViewCreated's replay
        // binds both later.
        val name = view?.findViewById<TextView>(nameId) ?: return
        name.text = room?.roomName
        // The room is captured at each bind, so a later bindStatus replaces the listener with the
        // new side's host.
        name.setOnClickListener { callback?.showUserCard(room?.opUser, true) }
    }

    fun dismissDialog() {
        // The isAdded check turns the call into a no-op for a dialog that was never shown or was
        // already removed.
        if (isAdded) dismissSafely()
    }

    companion object {
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_ROOM_MODE = "room_mode"

        /**
         * Stores the room id that bindStatus uses to choose the self side, together with the room
         * mode.
         */
        fun create(roomId: Long, roomMode: Int): KtvRoomPkDetailDialogFragment =
            KtvRoomPkDetailDialogFragment().apply { arguments = bundleOf(KEY_ROOM_ID to roomId, KEY_ROOM_MODE to roomMode) }
    }
}
