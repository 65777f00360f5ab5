/*
 * Shows how many rewards a room won in a PK, taken from the stop notice given to show. show keeps
 * the notice in the arguments and asks the manager to show the dialog, so onViewCreated can format
 * the count each time the view is created. The close view dismisses the dialog.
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
import com.lorrenia.common.view.dialog.CommonDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment

/** The winning room's PK reward (the PK page shows it when the stop's reward countdown ends): how many rewards the room won. */
class KtvRoomPkRewardDialogFragment : CommonBaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CommonDialog(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_ktv_room_pk_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the notice, both the count text and the close listener are left unset.
        val notify = arguments?.getParcelable<KtvRoomPkStopNotify>(KEY_NOTIFY) ?: return
        // rewardCount fills the string's format argument; for example, 3 becomes the formatted
        // count text with 3 in it.
        view.findViewById<TextView>(R.id.room_pk_reward_count).text = getString(R.string.room_pk_reward_count, notify.rewardCount)
        view.findViewById<View>(R.id.room_pk_reward_close).setOnClickListener { dismissSafely() }
    }

    companion object {
        private const val KEY_NOTIFY = "notify"

        fun show(manager: FragmentManager, notify: KtvRoomPkStopNotify): KtvRoomPkRewardDialogFragment =
            KtvRoomPkRewardDialogFragment().apply {
                arguments = bundleOf(KEY_NOTIFY to notify)
                // The tag is the class name, so the manager can look the dialog up by it.
                showSafely(manager, "KtvRoomPkRewardDialogFragment")
            }
    }
}
