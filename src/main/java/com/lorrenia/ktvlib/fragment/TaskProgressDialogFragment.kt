/*
 * Shows a room's name, level and experience toward its next level as three stacked texts. show
 * sets the room on a new instance and hands it to safeShow under a fixed tag. The room lives only
 * in a field, not in the arguments, and onCreateView reads it when it builds the views.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.ktv.bean.RoomBean

/** The room's progress toward its next level (its level and experience), which the room's message 810049 opens. */
class TaskProgressDialogFragment : DialogFragment() {
    private var room: RoomBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Local copy so the view lambdas read one fixed value of the field.
        val room = room
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = room?.name })
            addView(TextView(context).apply { text = room?.level?.toString() })
            // Shown as current over needed, for example 350/500; with no experience data the text
            // is empty.
            addView(TextView(context).apply { text = room?.exp?.let { "${it.exp}/${it.nextLevelExp}" } })
        }
    }

    companion object {
        private const val TAG = "fm_task_progress"

        /** Shows the progress of [roomBean] ([source]: where it was opened from). */
        @JvmStatic
        fun show(fm: FragmentManager?, roomBean: RoomBean, source: String) {
            // With no manager, nothing is shown.
            fm ?: return
            TaskProgressDialogFragment().apply { room = roomBean }.safeShow(fm, TAG)
        }
    }
}
