package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.LinearLayout
import com.lorrenia.starmakerapp.R

/** A row of the recordings a user liked: one cover each; a tap on a cover hands its recording id on. */
class MessageMultiImageHolder(itemView: View) : MessageEmptyHolder(itemView) {
    private val covers: LinearLayout = itemView.findViewById(R.id.message_multi_covers)
    private var onRecordClick: ((String) -> Unit)? = null

    fun setOnRecordClickListener(listener: (String) -> Unit) {
        onRecordClick = listener
    }

    /** [setOnRecordClickListener] under the name the message list's row uses. */
    fun setOnRecordingClickListener(listener: (String) -> Unit) = setOnRecordClickListener(listener)

    fun setImages(ids: List<String?>?, pictures: List<String?>?) {
        MessageMultiGiftHolder.fillCovers(covers, ids, pictures).forEach { cover ->
            cover.setOnClickListener { v -> (v.tag as? String)?.let { onRecordClick?.invoke(it) } }
        }
    }
}
