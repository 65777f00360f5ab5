/*
 * Binds a row telling that a relive recording was shared and routes its taps by view tag.
 * onBindData stores the recording id on the row and the first user's id on the avatar. Row taps
 * send the recording id to listener.onRecordClick, and avatar taps open the avatar tag as a deep
 * link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.ReliveShareModel
import deeplink.DeepLinkBuilder

/**
 * 回忆音视频被分享
 */
class ReliveShareComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, ReliveShareModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val link = v.tag as? String
        if (link != null) {
            DeepLinkBuilder.openLink(v.context, link)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val recordingId = v.tag as? String
        if (recordingId != null) {
            listener?.onRecordClick(recordingId)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: ReliveShareModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        // If userModels is empty the tag is null and avatar taps do nothing.
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
    }

}
