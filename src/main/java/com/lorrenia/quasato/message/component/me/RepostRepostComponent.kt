/*
 * Binds a repost-of-a-repost notification row on MessageTweetBaseComponent with an empty holder.
 * The only added behavior is for the avatar: it is tagged with the first user's id, and a tap
 * opens that tag as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.component.base.MessageTweetBaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.RepostRepostModel
import deeplink.DeepLinkBuilder

/**
 * 转发的转发通知
 */
class RepostRepostComponent : MessageTweetBaseComponent<MessageEmptyHolder, RepostRepostModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val link = v.tag as? String
        if (link != null) {
            DeepLinkBuilder.openLink(v.context, link)
        }
    }

    override fun onBindData(holder: MessageEmptyHolder, model: RepostRepostModel) {
        super.onBindData(holder, model)
        // An empty user list leaves the tag null, and a non-String tag is ignored on tap.
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
    }

}
