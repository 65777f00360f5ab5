/*
 * Renders a section heading row in the Lego list. getViewHolder inflates the row layout and
 * onBindData writes the model's text into the title view; it has no click handling and keeps no
 * state of its own.
 */
package com.lorrenia.chatlib.profile.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ActivityPublishPostBinding

class ChatIntimateTitleComponent() :
    LegoComponent<ChatIntimateTitleComponent.Holder, ChatIntimateTitleComponent.ChatIntimateTitleModel>() {

    class Holder(val binding: ActivityPublishPostBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Carries only the heading string to display.
     */
    class ChatIntimateTitleModel(val text: String)

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(
            ActivityPublishPostBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindData(holder: Holder, model: ChatIntimateTitleModel) {
        holder.binding.tvChatIntimateTitle.text = model.text
    }
}
