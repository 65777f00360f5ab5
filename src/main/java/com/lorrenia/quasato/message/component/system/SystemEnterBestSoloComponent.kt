/*
 * Shows a best-solo entry as an image row, and a click hands its recordingId to the listener's
 * onRecordClick. onBindData stores recordingId as the item tag, which onItemClicked reads back,
 * and getBaseJumpUrl builds a recording URL from the same id.
 */
package com.lorrenia.quasato.message.component.system

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SystemEnterBestSoloModel
import router.DeepLinkBuilder

class SystemEnterBestSoloComponent(val listener: MessageLegoAdapter.MessageListener?) :
    ImageComponent<MessageImageHolder, SystemEnterBestSoloModel>() {

    override fun onAvatarClicked(v: View) {

    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // A null recordingId leaves the tag null, so the click does nothing.
        val recordingId = v.tag as? String
        recordingId?.let {
            listener?.onRecordClick(it)
        }
    }

    override fun getBaseJumpUrl(model: SystemEnterBestSoloModel?): String?{
        return DeepLinkBuilder.buildRecordingUrl(model?.recordingId)
    }

    override fun onBindData(holder: MessageImageHolder, model: SystemEnterBestSoloModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
    }
}
