/*
 * Binds a comment-praised message into an image row. onBindData tags the row with recordingId and
 * the avatar with the first user's userId; the click handlers turn those tags into a recording
 * callback and an avatar deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.CommentPraisedModel
import router.DeepLinkBuilder

class CommentPraisedComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, CommentPraisedModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // Row taps go to listener.onRecordClick with the recording id instead of opening a URL; a
        // null listener drops them.
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: CommentPraisedModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        // With no user models the avatar tag is null, so an avatar tap opens nothing.
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}
