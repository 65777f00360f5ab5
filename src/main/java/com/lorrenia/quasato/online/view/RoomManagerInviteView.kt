/*
 * Shows a prompt that invites the user to a room role and reports the answer once through a
 * callback. The view starts invisible, and showInvite fills the text and rebinds both buttons on
 * every call, so only the latest callback is ever invoked. Either button hides the view before
 * passing true for accept or false for reject.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.InviteRoleBean
import databinding.RoomManagerInviteBinding

class RoomManagerInviteView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding: RoomManagerInviteBinding = RoomManagerInviteBinding.inflate(LayoutInflater.from(context), this)

    init {
        // INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
        visibility = View.INVISIBLE
    }

    fun showInvite(bean: InviteRoleBean.KtvRoomRoleInviteNotify, result: (accept: Boolean) -> Unit) {
        // A role of exactly "admin" selects the qS string, and any other role value selects FS.
        // The operator name fills the first format argument.
        binding.inviteText.text = ResourceUtils.getFormattedString(com.lorrenia.quasato.shared.resource.R.string.Zu, bean.opName, if (bean.role == "admin") ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.qS) else ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.FS))
        binding.acceptButton.setOnClickListener {
            visibility = INVISIBLE
            result.invoke(true)
        }
        binding.rejectButton.setOnClickListener {
            visibility = INVISIBLE
            result.invoke(false)
        }
        visibility = View.VISIBLE
    }

    /**
     * Hiding this way never calls the result callback, so an invite dismissed here reports
     * nothing.
     */
    fun hide() {
        visibility = View.INVISIBLE
    }

}
