/*
 * Builds the invite row used in message selection mode, with a check box beside the card. The
 * check-limit hookup is made once at creation. Each bind fills the card through the shared
 * friendship binder in non-resend mode, then syncs the check box with the model through the
 * selection binder and listener. Unlike InviteSoulmateComponent, it attaches no sender or button
 * click handlers and does not run the base chat binding.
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

class SelectableInviteSoulmateComponent(
    private val selectMsgListener: SelectMessageListener
) : ViewHolderDelegate<SelectableInviteSoulmateComponent.SelectableInviteSoulmateViewHolder, SelectableInviteSoulmateComponent.SelectableInviteSoulmateModel>() {

    open class SelectableInviteSoulmateModel : InviteSoulmateComponent.InviteSoulmateModel()

    override fun createViewHolder(parent: ViewGroup): SelectableInviteSoulmateViewHolder {
        val holder = SelectableInviteSoulmateViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.chat_item_invite_soulmate_select,
                parent, false
            )
        )
        /**
         * Runs once per holder, not on every bind, so the limit handling is not attached again
         * when the holder is reused.
         */
        SelectMessageBinder.bindCheckLimit(holder.itemView, holder.cbCheckBox, selectMsgListener)
        return holder
    }

    override fun onBindViewHolder2(
        holder: SelectableInviteSoulmateViewHolder,
        model: SelectableInviteSoulmateModel
    ) {
        // Non-resend mode, so the button shows the model's own inviteBtn text.
        FriendshipMessageBinder.bind(holder, model, false)
        SelectMessageBinder.bindSelectMessage(
            holder.itemView, holder.cbCheckBox, model, selectMsgListener
        )
    }

    open class SelectableInviteSoulmateViewHolder(itemView: View) :
        InviteSoulmateComponent.InviteSoulmateViewHolder(itemView) {
        val cbCheckBox: InterceptableCheckBox by bindView(R.id.q0)
        /**
         * Reports the same card container as the parent holder.
         */
        override fun contentContainer(): ViewGroup {
            return msgContainer
        }
    }
}
