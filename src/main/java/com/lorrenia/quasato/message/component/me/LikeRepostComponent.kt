/*
 * Binds a repost like message on an empty-holder layout. The first user's id travels on the avatar
 * tag from onBindData to onAvatarClicked, which opens it as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.MessageTweetBaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.LikeRepostModel
import deeplink.DeepLinkBuilder

class LikeRepostComponent : MessageTweetBaseComponent<MessageEmptyHolder, LikeRepostModel>() {
    override fun onBindData(holder: MessageEmptyHolder, model: LikeRepostModel) {
        super.onBindData(holder, model)
        // Overwritten on each bind, even with null, so no earlier id stays on the view.
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }
}
