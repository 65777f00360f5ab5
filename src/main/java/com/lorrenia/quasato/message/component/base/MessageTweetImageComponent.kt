/*
 * Extends the tweet row with a cover image from layout A8 and loads it from model.image. Binding
 * stores actionUrl as the image's plain tag, so a tap on the cover opens the same URL as a tap on
 * the row, through openUrl.
 */
package com.lorrenia.quasato.message.component.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.base.BaseTweetImageMessageModel
import com.lorrenia.starmakerapp.R
import util.DeepLinkBuilder
import util.ImageLoader

open class MessageTweetImageComponent<VH : MessageImageHolder, M : BaseTweetImageMessageModel> :
    MessageTweetBaseComponent<VH, M>() {

    open fun onCoverClicked(v: View) {
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUrl(v.context, it)
        }
    }

    /**
     * Replaces the empty holder of the parent class with an image holder. The parent's
     * onItemClicked still handles taps on the row.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup): VH =
        MessageImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.A8, parent, false)
        ).apply {
            image.setOnClickListener { onCoverClicked(it) }
        } as VH

    override fun onBindData(holder: VH, model: M) {
        // The parent class does not override onBindData, so this call runs BaseComponent's binding
        // of the text, padding, avatar and tags.
        super.onBindData(holder, model)
        holder.image.setTag(model.actionUrl)
        holder.image.setTag(GeneralR.id.J1, model)

        ImageLoader.loadImage(holder.image, model.image)
    }

}
