/*
 * Draws one square image cell for a horizontal image list. Each bind sizes the image to the width
 * given at construction, loads the URL and installs a click listener that reports the cell's
 * adapter position to the optional action.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import databinding.ChatBuddyImageBinding
import imageloader.load

class ChatBuddyImageComponent(
    private val itemWidth: Int,
    private val itemClickAction: ItemClickAction? = null
) : LegoComponent<ChatBuddyImageComponent.Holder, ChatBuddyImageComponent.ImageModel2>() {

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ChatBuddyImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: ImageModel2) {
        holder.binding.imageView.setLayoutSize(itemWidth, itemWidth)
        holder.binding.imageView.load(model.imageUrl)

        // The position is read when the click happens rather than at bind time, so it follows
        // later moves in the adapter. With no action set, the click does nothing.
        holder.itemView.setOnClickListener {
            itemClickAction?.onItemClick(holder.bindingAdapterPosition)
        }
    }

    fun interface ItemClickAction {
        fun onItemClick(position: Int)
    }

    class ImageModel2(
        val imageUrl: String?
    )

    class Holder(
        val binding: ChatBuddyImageBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
