/*
 * Turns chat messages into one-line preview rows. onBindViewHolder hands each MissiveItemModel to
 * MissiveViewHolder.bind, which picks the preview text from the message type. Plain text messages
 * show their own content, and other types show a fixed string resource. Image messages are parsed
 * to choose between a GIF label and a plain image label.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.imsdk.api.model.MissiveModel
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class MissiveAdapter : ViewHolderDelegate<MissiveAdapter.MissiveViewHolder, MissiveAdapter.MissiveItemModel>() {

    override fun createViewHolder(parent: ViewGroup): MissiveViewHolder {
        return MissiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_missive_row, parent, false))
    }

    override fun onBindViewHolder(holder: MissiveViewHolder, model: MissiveItemModel) {
        holder.bind(model)
    }

    class MissiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: MissiveItemModel) {
            itemView.findViewById<TextView>(R.id.c9).run {
                val missiveModel = model.getMissive()

                // The raw bytes are decoded and trimmed for every type, but only the "text" branch
                // uses the result. A null model or null content gives an empty string.
                var strContent: String = missiveModel?.content?.decodeToString()?.trim() ?: ""

                // A null message or type falls to the else branch, as does any unlisted type. The
                // call, share and join-group types all share string M3.
                strContent =
                    when (missiveModel?.type) {
                        "text" -> strContent
                        "broadcaster_call" -> ResourceUtils.getString(R.string.M3)
                        "audio" -> ResourceUtils.getString(R.string.K3)
                        "image" -> {
                            // Defaults to O3, and only a media URL ending in ".gif" switches it to
                            // L3. For example, "a/b.gif" gives L3, while "a/b.GIF" keeps O3
                            // because the check is case-sensitive.
                            var stringId = R.string.O3
                            try {
                                // Null content is parsed as an empty byte array. Any exception
                                // from parsing is swallowed, which leaves the default label.
                                val imageContentEntity = ImageContentEntity(missiveModel?.content ?: ByteArray(0))
                                if (imageContentEntity.mediaUrl?.endsWith(".gif") ?: false) {
                                    stringId = R.string.L3
                                }
                            } catch (e: Exception) {
                            }
                            ResourceUtils.getString(stringId)
                        }
                        "share_post" -> ResourceUtils.getString(R.string.M3)
                        "share_recording" -> ResourceUtils.getString(R.string.M3)
                        "join_group" -> ResourceUtils.getString(R.string.M3)
                        else -> ResourceUtils.getString(R.string.N3)
                    }
                text = strContent
            }
        }

    }

    /**
     * Holds a possibly null message, set once in init and read only through getMissive.
     */
    class MissiveItemModel(chat: MissiveModel?) {
        private var missive: MissiveModel? = null
        fun getMissive(): MissiveModel? {
            return missive
        }

        init {
            missive = chat
        }
    }
}
