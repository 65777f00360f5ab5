/*
 * Shows message rows with a recording cover. createViewHolder2 inflates the image layout and sends
 * cover taps to handleCoverClick. That method logs the tap by the model's type and opens the
 * recording whose id sits in the cover's plain tag. bindMessage runs the common base bind, then
 * tags the cover and loads its image. The base bind chain does not call bindMessage, so a row
 * calls it from its own bind.
 */
package app.message.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.base.ImageModel
import messageutil.ImageLoader
import messageutil.LinkRouter
import messageutil.MessageTypeUtils

abstract class MessageImageAdapter<VH : MessageImageHolder, M : ImageModel> : MessageAdapter<VH, M>() {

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
        (v.tag as? String)?.let { recordingId ->
            LinkRouter.openRecording(v.context, recordingId)
        }
    }

    open fun bindMessage(holder: VH, model: M) {
        super.onBindViewHolder(holder, model)
        // The plain tag carries the id that handleCoverClick reads back as a String, and the
        // key_model tag lets getModel find the model for logging.
        holder.coverImg.tag = model.recordingId
        holder.coverImg.setTag(R.id.key_model, model)

        ImageLoader.loadCover(holder.coverImg, model.recordingCover)
    }
}
