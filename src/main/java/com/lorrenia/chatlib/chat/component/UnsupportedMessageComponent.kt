/*
 * Shows a fallback row for a message the list can't show. The holder is a centered, full-width
 * text view built in code with 8dp padding. Every bind sets the same fixed string, so the row
 * reads nothing from its model.
 */
package com.lorrenia.chatlib.chat.component

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent

/** The row of a message from someone else whose kind this version of the app can't show. */
class UnsupportedMessageComponent : LegoComponent<UnsupportedMessageComponent.ViewHolder, UnsupportedMessageComponent.UnsupportedModel>() {

    /**
     * Adds nothing to MessageModel; the bind reads none of its fields.
     */
    class UnsupportedModel : MessageModel()

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        /**
         * dpToPx turns 8dp into pixels, so the padding scales with screen density.
         */
        val pad = ResourceUtils.dpToPx(8)
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(text)
    }

    /**
     * This sets a string resource, not model data, so every row of this type shows the same text.
     */
    override fun onBindData(holder: ViewHolder, model: UnsupportedModel) {
        holder.text.setText(R.string.chat_message_unsupported)
    }
}
