/*
 * Binds a gifts-on-recordings message into a multi-gift row. onBindData puts the first user's id
 * on the avatar tag, which the avatar click handler reads back to open that profile, and hands the
 * holder parallel lists of object ids and pictures taken from recordingInfoModels in the same
 * order. The source and page names given at construction are reported through the getter
 * overrides.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageMultiGiftHolder
import com.lorrenia.quasato.message.model.follow.MultiGiftModel
import com.lorrenia.starmakerapp.R
import navigation.DeepLinkBuilder

class MultiGiftComponent(val source: String? = null, val currentName: String? = null) : BaseComponent<MessageMultiGiftHolder, MultiGiftModel>() {
    override fun getSourceName(): String? {
        return source
    }

    override fun getCurrentPageName(): String? {
        return currentName
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String?)?.let {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup): MessageMultiGiftHolder {
        return MessageMultiGiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_item_multi_gift, parent, false))
    }

    override fun onBindData(holder: MessageMultiGiftHolder, model: MultiGiftModel) {
        super.onBindData(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
        // Both lists are null when recordingInfoModels is null.
        holder.setGifts(model.recordingInfoModels?.map { it.objectId }, model.recordingInfoModels?.map { it.objectPic })
    }
}
