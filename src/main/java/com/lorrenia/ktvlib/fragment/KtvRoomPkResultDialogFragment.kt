/*
 * Shows a room PK's outcome for the current room, along with both sides' stars. show puts the stop
 * notice in the arguments and shows the dialog on the given manager under a fixed tag.
 * onViewCreated reads the notice back, picks draw, win or lose, and writes the score; if there is
 * no notice, the layout stays as inflated.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.AppHolder
import com.lorrenia.common.view.dialog.CommonDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment

/** A room PK's result (the PK page shows it on the PK's stop): won, lost or a draw for this room, and both sides' stars. */
class KtvRoomPkResultDialogFragment : CommonBaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CommonDialog(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_ktv_room_pk_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The notice is read from the arguments, so a recreated dialog is redrawn from the same
        // notice; a missing notice leaves the default texts and no close listener.
        val notify = arguments?.getParcelable<KtvRoomPkStopNotify>(KEY_NOTIFY) ?: return
        view.findViewById<TextView>(R.id.room_pk_result_title).setText(
            when {
                // Draw is checked first, so a draw is shown even when winRoomId equals this room.
                notify.isDraw() -> R.string.room_pk_result_draw
                // The winner is compared with the app's current room, not a room id passed in; any
                // other id reads as a loss.
                notify.winRoomId == AppHolder.currentRoomId -> R.string.room_pk_result_win
                else -> R.string.room_pk_result_lose
            }
        )
        // The from side always comes first, whichever side this room is on; for example, 120 and
        // 80 stars show as "120 : 80".
        view.findViewById<TextView>(R.id.room_pk_result_score).text = "${notify.fromStarLight} : ${notify.toStarLight}"
        view.findViewById<View>(R.id.room_pk_result_close).setOnClickListener { dismissSafely() }
    }

    companion object {
        private const val KEY_NOTIFY = "notify"

        fun show(manager: FragmentManager, notify: KtvRoomPkStopNotify): KtvRoomPkResultDialogFragment =
            KtvRoomPkResultDialogFragment().apply {
                arguments = bundleOf(KEY_NOTIFY to notify)
                // The fixed tag lets the manager find the dialog by name; apply returns the
                // fragment once the show has been asked for.
                showSafely(manager, "KtvRoomPkResultDialogFragment")
            }
    }
}
