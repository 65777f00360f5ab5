/*
 * Builds the selection-mode form of the resend invite row: a check box plus the send-state spinner
 * and failure icon. Creation hooks up the check limit once. Each bind fills the card in resend
 * mode, syncs the check box with the model, then shows the indicator for the current sent status.
 * No click listener is attached to the failure icon here, so in this row it only shows the state.
 */
package com.lorrenia.chatlib.chat.component.friendship

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import adapter.ViewHolderDelegate
import io.rong.imlib.model.Message

class SelectableInviteStatusComponent(
    private val selectMsgListener: SelectMessageListener
) : ViewHolderDelegate<SelectableInviteStatusComponent.SelectableInviteStatusViewHolder, SelectableInviteStatusComponent.SelectableInviteStatusModel>() {

    open class SelectableInviteStatusModel : InviteSoulmateComponent.InviteSoulmateModel()

    override fun createViewHolder(parent: ViewGroup): SelectableInviteStatusViewHolder {
        val holder = SelectableInviteStatusViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.chat_item_invite_resend_select,
                parent, false
            )
        )
        SelectMessageBinder.bindCheckLimit(holder.itemView, holder.cbCheckBox, selectMsgListener)
        return holder
    }

    override fun onBindViewHolder2(
        holder: SelectableInviteStatusViewHolder,
        model: SelectableInviteStatusModel
    ) {
        // Resend mode, so the button shows the fixed string resource instead of the model's
        // inviteBtn.
        FriendshipMessageBinder.bind(holder, model, true)
        SelectMessageBinder.bindSelectMessage(
            holder.itemView, holder.cbCheckBox, model, selectMsgListener
        )

        // Same mapping as InviteResendComponent: SENDING shows the spinner, FAILED shows the
        // failure icon, and any other status hides both. Each branch sets both views so a reused
        // holder keeps no stale indicator.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                holder.loading.visibility = View.VISIBLE
                holder.fail.visibility = View.GONE
            }
            Message.SentStatus.FAILED -> {
                holder.loading.visibility = View.GONE
                holder.fail.visibility = View.VISIBLE
            }
            else -> {
                holder.loading.visibility = View.GONE
                holder.fail.visibility = View.GONE
            }
        }
    }

    /**
     * Gets the card views, spinner and failure icon from the resend holder, and adds the selection
     * check box.
     */
    open class SelectableInviteStatusViewHolder(itemView: View) :
        InviteResendComponent.InviteResendViewHolder(itemView) {
        val cbCheckBox: InterceptableCheckBox by bindView(R.id.q0)
    }
}
