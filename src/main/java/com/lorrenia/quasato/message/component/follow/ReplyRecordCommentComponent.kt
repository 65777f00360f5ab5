/*
 * Binds a reply-comment message row: the recording id goes on the row's tag and the first user's
 * id on the avatar's tag, and the click overrides read them back to open a profile or report the
 * record to the listener.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.ReplyRecordCommentModel
import util.DeepLinkBuilder

class ReplyRecordCommentComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, ReplyRecordCommentModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let { DeepLinkBuilder.openProfile(v.context, it) }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let { listener?.onRecordClick(it) }
    }

    /**
     * Both tags are reassigned on every bind, so a recycled holder never keeps the previous row's
     * ids.
     */
    override fun onBindData(holder: MessageImageHolder, model: ReplyRecordCommentModel) {

        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}
