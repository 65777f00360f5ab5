/*
 * Binds a row saying a user joined a collaboration. The row view is tagged with recordingId and
 * the avatar with the first user's userId. A row tap hands a String tag to listener.onRecordClick,
 * and an avatar tap opens a String tag as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.UserJoinCollaborationModel
import deeplink.DeepLinkBuilder

/**
 * MessageModule 用户参加合唱组件
 */
class UserJoinCollaborationComponent(val listener: MessageLegoAdapter.MessageListener?) :
    ImageComponent<MessageImageHolder, UserJoinCollaborationModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val deep = v.tag
        if (deep is String) {
            DeepLinkBuilder.openDeepLink(v.context, deep)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val deep = v.tag
        // A null listener, or a tag that is not a String, makes the tap do nothing beyond the base
        // handler.
        if (deep is String) {
            listener?.onRecordClick(deep)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: UserJoinCollaborationModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }

}
