/*
 * Shows a message row with a cover image taken from layout A8. onBindData stores the recording id
 * as the image's plain tag and stores the model under R.id.J1. A tap on the image calls
 * onCoverClicked, which opens the plain tag as a deep link.
 */
package com.lorrenia.quasato.message.component.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.base.ImageModel
import com.lorrenia.starmakerapp.R
import util.DeepLinkBuilder
import util.ImageLoader

abstract class ImageComponent<VH : MessageImageHolder, M : ImageModel> : BaseComponent<VH, M>() {

    /**
     * Nothing happens unless the plain tag is a String, so a non-String recordingId does not open
     * anything.
     */
    open fun onCoverClicked(v: View) {
        (v.tag as? String)?.let {
            DeepLinkBuilder.openLink(v.context, it)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup): VH {
        return MessageImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.A8, parent, false)
        ).apply {
            image.setOnClickListener { onCoverClicked(it) }
        } as VH
    }

    override fun onBindData(holder: VH, model: M) {
        super.onBindData(holder, model)
        // The plain tag and the R.id.J1 tag are separate slots on the view. Storing the id here
        // does not overwrite the model tag.
        holder.image.setTag(model.recordingId)
        holder.image.setTag(GeneralR.id.J1, model)

        ImageLoader.loadImage(holder.image, model.recordingCover)
    }
}
