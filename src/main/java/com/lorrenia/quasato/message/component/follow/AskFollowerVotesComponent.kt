/*
 * Binds an image message row and routes its clicks through view tags. onBindData puts the
 * recording ID on the row and the first listed user's ID on the avatar. The click handlers read
 * those tags back, either to open that user's profile or to pass the recording ID to the listener.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.AskFollowerVotesModel
import navigation.DeepLinkBuilder

/**
 * 催每一个关注我的人给自己投票
 */
class AskFollowerVotesComponent(
    val listener: MessageLegoAdapter.MessageListener?
) : ImageComponent<MessageImageHolder, AskFollowerVotesModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: AskFollowerVotesModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        // With no first user this tag is null, so the is String check makes avatar clicks do
        // nothing.
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
