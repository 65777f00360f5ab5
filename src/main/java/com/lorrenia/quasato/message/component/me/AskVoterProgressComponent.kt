/*
 * Binds an ask-voter progress message into an image row: onBindData stores actionUrl on the row
 * and userAvatar on the avatar as view tags, and the two click handlers read those tags back to
 * act on them.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.AskVoterProgressModel
import router.DeepLinkBuilder

class AskVoterProgressComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, AskVoterProgressModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        // A null or non-String tag, such as from a model with a null userAvatar, skips the deep
        // link.
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // The row tap is handed to the listener as a URL; with a null listener nothing happens
        // beyond the base handling.
        if (v.tag is String) {
            listener?.onUrlClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: AskVoterProgressModel) {
        super.onBindData(holder, model)

        // Both tags are rewritten on every bind, so a reused holder never keeps the previous
        // model's values.
        holder.itemView.tag = model.actionUrl
        holder.avatar.tag = model.userAvatar
    }
}
