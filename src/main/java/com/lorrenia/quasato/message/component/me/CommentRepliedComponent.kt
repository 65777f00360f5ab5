/*
 * Binds a comment-replied message into an image row. The avatar is tagged with the first user's
 * userId and the row with recordingId; an avatar tap opens the id as a deep link, and a row tap
 * reports the recording to the listener.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.CommentRepliedModel
import router.DeepLinkBuilder

class CommentRepliedComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, CommentRepliedModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        // The as? cast yields null for a missing or non-String tag, so only a String id reaches
        // openUrl.
        val tag = v.tag as? String

        if (tag != null) {
            DeepLinkBuilder.openUrl(v.context, tag)
        }
    }


    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // A null recordingId or null listener means the row tap does nothing here.
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: CommentRepliedModel) {
        super.onBindData(holder, model)
        // Assignment order does not matter; each tag is read only by its own click handler.
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
        holder.itemView.tag = model.recordingId
    }
}
