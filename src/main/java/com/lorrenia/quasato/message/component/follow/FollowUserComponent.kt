/*
 * Binds a text-only message row for a user event, tagging both the avatar and the row with the
 * first user's ID. An avatar click opens that user's profile, and a row click opens the user
 * detail screen with the fixed argument 2. Both go directly through DeepLinkBuilder, with no
 * listener.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.follow.FollowUserModel
import com.lorrenia.starmakerapp.R
import navigation.DeepLinkBuilder

/**
 * 关注了你
 */
class FollowUserComponent : BaseComponent<MessageEmptyHolder, FollowUserModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // The is String check guards the cast: an unbound row, or one whose first user is missing,
        // carries no String tag, so the click is ignored.
        if (v.tag is String) {
            DeepLinkBuilder.openUserDetail(v.context, v.tag as String, 2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.D8, parent, false))
    }

    override fun onBindData(holder: MessageEmptyHolder, model: FollowUserModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.userModels.getOrNullAt(0)?.userId
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
