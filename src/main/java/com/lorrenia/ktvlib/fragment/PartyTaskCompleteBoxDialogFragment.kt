/*
 * Shows a plain, centred text naming a task the user has finished in a room. show builds it with
 * the room id and the task's value, or the task's type when the value is null. It only shows the
 * dialog when a manager is given and that manager's state is not saved.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.ktv.bean.PartyUserTaskBean

/** The reward box of a task the user has done in a room: the task it is for. */
class PartyTaskCompleteBoxDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            // The padding is in pixels, not dp.
            setPadding(48, 48, 48, 48)
            text = arguments?.getString(ARG_TASK)
        }

    companion object {
        private const val ARG_ROOM_ID = "room_id"
        private const val ARG_TASK = "task"

        @JvmStatic
        fun show(fragmentManager: FragmentManager?, roomId: Long, task: PartyUserTaskBean) {
            val manager = fragmentManager ?: return
            // DialogFragment.show commits a transaction, which throws after state is saved; in
            // that case the dialog is skipped, not postponed.
            if (manager.isStateSaved) return
            PartyTaskCompleteBoxDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ROOM_ID, roomId)
                    putString(ARG_TASK, task.value ?: task.type)
                }
            }.show(manager, PartyTaskCompleteBoxDialogFragment::class.java.name)
        }
    }
}
