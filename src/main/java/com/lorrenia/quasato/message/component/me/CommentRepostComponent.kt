/*
 * Binds a comment-repost message through the tweet base on an empty holder and adds avatar taps:
 * the first user's userId is stored as the avatar tag on bind and opened as a deep link on click.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.component.base.MessageTweetBaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.CommentRepostModel
import router.DeepLinkBuilder

class CommentRepostComponent : MessageTweetBaseComponent<MessageEmptyHolder, CommentRepostModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onBindData(holder: MessageEmptyHolder, model: CommentRepostModel) {
        super.onBindData(holder, model)
        // If userModels is empty the tag becomes null, and onAvatarClicked skips the deep link.
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}
