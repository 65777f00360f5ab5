/*
 * Handles an image like message: binding tags the avatar with the first user's id, and an avatar
 * tap opens that id as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.MessageTweetImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.LikeImageModel
import deeplink.DeepLinkBuilder

class LikeImageComponent : MessageTweetImageComponent<MessageImageHolder, LikeImageModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        // Only a String tag navigates, so a null tag from a missing first user makes the tap do
        // nothing beyond the base handling.
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: LikeImageModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
