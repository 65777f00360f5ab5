/*
 * Binds a collaboration-invite message into a row with an action button. onBindData stores three
 * tags: recordingId on the row, the first user's userId on the avatar, and the whole model on the
 * button. The click handlers read these back: row taps report the recording, avatar taps open a
 * deep link, and button taps send the model's type and recordingId to mInteraction.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ButtonComponent
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.InvitedCollaborationModel
import router.DeepLinkBuilder

class InvitedCollaborationComponent(val listener: MessageLegoAdapter.MessageListener?) : ButtonComponent<MessageButtonHolder, InvitedCollaborationModel>(listener) {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onButtonClicked(holder: MessageButtonHolder) {
        (holder.button.tag as? InvitedCollaborationModel)?.let {
            mInteraction?.onMessageItemClick(it.type, it.recordingId)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // Row taps use the recordingId tag and go to listener.onRecordClick, separate from the
        // button path.
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageButtonHolder, model: InvitedCollaborationModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
        // Storing the model on the button is what lets onButtonClicked recover it without holding
        // its own reference.
        holder.button.tag = model
        // The state is set to JOIN on every bind, so a reused holder never shows a state left over
        // from another row.
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN)
    }
}
