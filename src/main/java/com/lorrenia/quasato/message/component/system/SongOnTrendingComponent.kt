/*
 * Shows a trending-song system message as an image item. onBindData stores the model's recordingId
 * on the item view's tag, and onItemClicked reads that tag back to report the recording to the
 * listener.
 */
package com.lorrenia.quasato.message.component.system

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SongOnTrendingModel
import deeplink.DeepLinkBuilder

class SongOnTrendingComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, SongOnTrendingModel>() {

    /**
     * Avatar taps do nothing for this message type.
     */
    override fun onAvatarClicked(v: View) {
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // The item view's tag holds the recording id set in onBindData
        if ((v.tag as? String) != null) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun getBaseJumpUrl(model: SongOnTrendingModel?): String? {
        return DeepLinkBuilder.buildRecordingUrl(model?.recordingId)
    }

    override fun onBindData(holder: MessageImageHolder, model: SongOnTrendingModel) {
        super.onBindData(holder, model)
        // Set on every bind, so a recycled view carries this model's id; a null recordingId leaves
        // the tag null, and a later click then reports nothing.
        holder.itemView.tag = model.recordingId
    }
}
