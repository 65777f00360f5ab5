/*
 * Shows an image-style like message and turns an avatar tap into a deep link to the first liking
 * user's id, which onBindData stores in the avatar's tag.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.message.component.base.MessageTweetImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.LikeAvatarModel
import deeplink.DeepLinkBuilder

class LikeAvatarComponent : MessageTweetImageComponent<MessageImageHolder, LikeAvatarModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: LikeAvatarModel) {
        super.onBindData(holder, model)
        // A null or empty user list leaves the tag null, so the String check in onAvatarClicked
        // skips navigation.
        holder.avatar.tag = model.userModels?.firstOrNull()?.userId
    }
}
