/*
 * Binds a video like message with the image holder. The avatar tag carries the first user's id
 * from binding to the click handler, which opens it as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.MessageTweetImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.LikeVideoModel
import deeplink.DeepLinkBuilder

class LikeVideoComponent : MessageTweetImageComponent<MessageImageHolder, LikeVideoModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: LikeVideoModel) {
        super.onBindData(holder, model)
        // Runs after the base binding, so this is the tag value the avatar holds when tapped.
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
