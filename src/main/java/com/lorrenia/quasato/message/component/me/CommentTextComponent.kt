/*
 * Binds a plain-text comment message through the tweet base on an empty holder and makes the
 * avatar tappable: bind tags it with the first user's userId, and a click opens that id as a deep
 * link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.component.base.MessageTweetBaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.CommentTextModel
import router.DeepLinkBuilder

class CommentTextComponent : MessageTweetBaseComponent<MessageEmptyHolder, CommentTextModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onBindData(holder: MessageEmptyHolder, model: CommentTextModel) {
        super.onBindData(holder, model)
        // An empty userModels list leaves the tag null, so the click check fails and nothing
        // opens.
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}
