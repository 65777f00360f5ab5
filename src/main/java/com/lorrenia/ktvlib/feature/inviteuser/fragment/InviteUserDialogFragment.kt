/*
 * Shows a new-user invitation as a vertical column of the title, the inviter's stage name, the
 * tips and an OK button. The response comes only through newInstance, which stores it in a field.
 * onCreateView reads that field, and accept hands the inviter's id and the task id to the view
 * model found through ServiceLocator.
 */
package com.lorrenia.ktvlib.feature.inviteuser.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.ktvlib.feature.inviteuser.bean.GetUserInviteDialogContentRes
import com.lorrenia.ktvlib.feature.inviteuser.viewmodel.NewUserInvitationViewModel
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment
import locator.ServiceLocator

/**
 * A new user's invitation in the room: its title, tips and the inviter; accepting confirms the invitation
 * ([NewUserInvitationViewModel.confirmInvite]) and closes the dialog.
 */
class InviteUserDialogFragment : CommonBaseDialogFragment() {
    private var content: GetUserInviteDialogContentRes? = null

    override fun shouldFullScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A local val lets the view lambdas capture one fixed value; while the field is null every
        // text stays empty.
        val content = content
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = content?.title })
            addView(TextView(context).apply { text = content?.user?.stageName })
            addView(TextView(context).apply { text = content?.tips })
            addView(TextView(context).apply {
                text = context.getString(android.R.string.ok)
                setOnClickListener { accept() }
            })
        }
    }

    private fun accept() {
        // With no content, confirmInvite is skipped and only S3() runs.
        val content = content ?: return S3()
        // A missing or unparseable user id (for example "abc") becomes 0L, and a missing task
        // becomes 0, so confirmInvite always gets numbers.
        ServiceLocator.get(NewUserInvitationViewModel::class.java).confirmInvite(
            requireContext(),
            content.user?.userId?.toLongOrNull() ?: 0L,
            content.taskInfo?.taskId ?: 0
        )
        S3()
    }

    companion object {
        @JvmStatic
        fun newInstance(content: GetUserInviteDialogContentRes): InviteUserDialogFragment =
            InviteUserDialogFragment().apply { this.content = content }
    }
}
