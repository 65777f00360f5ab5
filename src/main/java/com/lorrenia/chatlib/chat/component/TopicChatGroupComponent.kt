/*
 * Sets a one-line preview of a chat message in a topic group row. Text messages show their
 * decoded, trimmed content. Image messages show one of two string resources, depending on whether
 * the media url ends in ".gif". Other message types show fixed labels. The component only inflates
 * the row and calls ViewHolder.bind, which does all the work.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.imsdk.api.model.MissiveModel
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class TopicChatGroupComponent : LegoComponent<TopicChatGroupComponent.ViewHolder, TopicChatGroupComponent.MessageModel2>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.P0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: MessageModel2) {
        holder.bind(model)
    }

    class MessageModel2(val message: MissiveModel?)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: MessageModel2) {
            // The TextView is looked up on every bind rather than stored in the holder.
            val textView = itemView.findViewById<TextView>(R.id.ue)
            // The content bytes are decoded with Kotlin's default UTF-8 and trimmed, and a null
            // message or content gives "". Only the "text" branch keeps this value; every other
            // branch replaces it.
            var text = model.message?.content?.decodeToString()?.trim()?.toString() ?: ""
            when (model.message?.type) {
                "text" -> {
                }
                "image" -> {
                    // Parsing the content into ImageContentEntity can throw, and any exception
                    // falls back to v8, the same label as a non-GIF url. The ".gif" check is
                    // case-sensitive, so "a.GIF" also gets v8.
                    text = try {
                        val entity = ImageContentEntity(model.message?.content ?: byteArrayOf())
                        if (entity.getMediaUrl()?.endsWith(".gif") ?: false) com.lorrenia.quasato.shared.resource.R.string.s8 else com.lorrenia.quasato.shared.resource.R.string.v8
                    } catch (e: Exception) {
                        com.lorrenia.quasato.shared.resource.R.string.v8
                    }.let { ResourceUtils.getString(it) }
                }
                "audio" -> {
                    text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.r8)
                }
                "broadcaster_call" -> {
                    text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.t8)
                }
                "share_post" -> {
                    text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.t8)
                }
                "share_recording" -> {
                    text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.t8)
                }
                "join_group" -> {
                    text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.t8)
                }
                else -> text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.u8)
            }
            textView.text = text
        }
    }
}
