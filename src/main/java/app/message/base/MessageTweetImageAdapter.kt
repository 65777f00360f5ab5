/*
 * Shows tweet message rows with an image. Because it extends MessageEmptyAdapter, a row tap still
 * logs and opens actionUrl. A cover tap logs by type and opens the same actionUrl, which
 * bindMessage stores in the cover's plain tag. The base bind chain does not call bindMessage, so a
 * row calls it from its own bind.
 */
package app.message.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.base.BaseTweetImageMessageModel
import messageutil.ImageLoader
import messageutil.LinkRouter
import messageutil.MessageTypeUtils

open class MessageTweetImageAdapter<VH : MessageImageHolder, M : BaseTweetImageMessageModel> : MessageEmptyAdapter<VH, M>() {

    override fun createViewHolder2(parent: ViewGroup): VH {
        return MessageImageHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_type_image, parent, false)
        ).also {
            it.coverImg.setOnClickListener(::onCoverClick)
        } as VH
    }

    private fun onCoverClick(v: View) {
        handleCoverClick(v)
    }

    open fun handleCoverClick(v: View) {
        val model = v.getModel()
        model?.let {
            MessageTypeUtils.logCoverClick(it.type)
        }
        (v.tag as? String)?.let { url ->
            LinkRouter.openLink(v.context, url)
        }
    }

    open fun bindMessage(holder: VH, model: M) {
        super.onBindViewHolder(holder, model)
        // handleCoverClick reads this tag back as a String, so a null actionUrl makes a cover tap
        // only log.
        holder.coverImg.tag = model.actionUrl
        holder.coverImg.setTag(R.id.key_model, model)

        ImageLoader.loadCover(holder.coverImg, model.image)
    }
}
