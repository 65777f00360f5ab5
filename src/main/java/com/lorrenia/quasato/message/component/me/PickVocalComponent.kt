/*
 * Shows a pick-vocal message in the tweet-image layout and makes its avatar open the profile of
 * the message's first user.
 */
package com.lorrenia.quasato.message.component.me

import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.component.base.MessageTweetImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.PickVocalModel
import deeplink.DeepLinkBuilder
import android.view.View

class PickVocalComponent : MessageTweetImageComponent<MessageImageHolder, PickVocalModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUserProfile(v.context, it)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: PickVocalModel) {
        super.onBindData(holder, model)
        // onAvatarClicked reads this tag; when getItemOrNull(0) gives null the tag is null and a
        // tap runs only the base handler.
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
    }
}
