/*
 * Binds an ask-voter start message into an image row and routes its taps. The row is tagged with
 * actionUrl and the avatar with userAvatar, and each click handler acts only if its view still
 * holds a String tag.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.AskVoterStartModel
import router.DeepLinkBuilder

class AskVoterStartComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, AskVoterStartModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        // The avatar's String tag is opened directly as a deep link rather than going through the
        // listener.
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // The row's actionUrl goes to listener.onUrlClick; a null listener drops the tap.
        if (v.tag is String) {
            listener?.onUrlClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: AskVoterStartModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.actionUrl
        holder.avatar.tag = model.userAvatar
    }
}
