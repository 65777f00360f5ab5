/*
 * Binds a single-gift message row with its own layout. onBindData puts the recording id on the row
 * and image tags and the first user's id on the avatar tag. Tapping the row opens the record by
 * deep link, tapping the image reports it to the listener, and tapping the avatar opens the
 * profile.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageSingleGiftHolder
import com.lorrenia.quasato.message.model.follow.SingleGiftModel
import com.lorrenia.starmakerapp.R
import util.DeepLinkBuilder
import util.ImageLoader

class SingleGiftComponent(
    val listener: MessageLegoAdapter.MessageListener?,
    val source: String? = null,
    val currentName: String? = null
) : BaseComponent<MessageSingleGiftHolder, SingleGiftModel>() {
    override fun getCurrentPageName(): String? {
        return currentName
    }

    override fun getSourceName(): String? {
        return source
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let { DeepLinkBuilder.openProfile(v.context, it) }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let { DeepLinkBuilder.openRecord(v.context, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageSingleGiftHolder {
        // Inflates with attachToRoot false, so the parent only supplies layout params. The image
        // listener is set once per holder and reads the tag at tap time, so it serves whichever
        // model was bound last.
        return MessageSingleGiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_single_gift, parent, false)).also {
            it.image.setOnClickListener { v ->
                (v.tag as? String)?.let { listener?.onRecordClick(it) }
            }
        }
    }

    override fun onBindData(holder: MessageSingleGiftHolder, model: SingleGiftModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId

        holder.image.tag = model.recordingId
        ImageLoader.loadImage(holder.image, model.recordingCover)
    }
}
