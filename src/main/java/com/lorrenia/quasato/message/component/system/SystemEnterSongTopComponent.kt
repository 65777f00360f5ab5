/*
 * Shows a song-entry system message as an image card and passes clicks on the card or its cover to
 * the listener as a URL. Binding builds the song deep link from recordingName and songId and
 * stores it as the tag on both the item view and the image view. Each click handler then reads the
 * URL back from the tag of the view that was clicked.
 */
package com.lorrenia.quasato.message.component.system

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SystemEnterSongTopModel
import deeplink.DeepLinkBuilder

class SystemEnterSongTopComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, SystemEnterSongTopModel>() {
    override fun onCoverClicked(v: View) {
        val url = v.tag as? String
        url?.let {
            listener?.onUrlClick(it)
        }
    }

    override fun getBaseJumpUrl(model: SystemEnterSongTopModel?): String? = model?.let { DeepLinkBuilder.buildSongUrl(it.recordingName, it.songId) }

    override fun onBindData(holder: MessageImageHolder, model: SystemEnterSongTopModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = DeepLinkBuilder.buildSongUrl(model.recordingName, model.songId)
        // Without this tag, a cover click finds no String tag and does nothing.
        holder.image.tag = DeepLinkBuilder.buildSongUrl(model.recordingName, model.songId)
    }

    override fun onAvatarClicked(v: View) {

    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val url = v.tag as? String
        url?.let {
            listener?.onUrlClick(it)
        }
    }

}
