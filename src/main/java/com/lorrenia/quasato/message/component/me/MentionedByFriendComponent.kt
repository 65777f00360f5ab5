/*
 * Binds a mention message with two tap targets. The row tag carries the recording id, which goes
 * to the listener's onRecordClick. The avatar tag carries the first user's id, which is opened as
 * a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.MentionedByFriendModel
import deeplink.DeepLinkBuilder

/**
 * listener may be null, in which case row taps do nothing after the base handling.
 */
class MentionedByFriendComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, MentionedByFriendModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val recordId = v.tag

        if (recordId is String) {
            listener?.onRecordClick(recordId)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: MentionedByFriendModel) {
        super.onBindData(holder, model)

        // A null recording id makes the String check in onItemClicked skip the callback.
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
