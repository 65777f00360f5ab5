/*
 * Binds a text like message. onBindData puts the first user's id on the avatar tag, and
 * onAvatarClicked reads it back and opens it as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.MessageTweetBaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.LikeTextModel
import deeplink.DeepLinkBuilder

class LikeTextComponent : MessageTweetBaseComponent<MessageEmptyHolder, LikeTextModel>() {

    override fun onBindData(holder: MessageEmptyHolder, model: LikeTextModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        // The type check drops null tags, so a message with no users leaves the avatar without
        // navigation.
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }
}
