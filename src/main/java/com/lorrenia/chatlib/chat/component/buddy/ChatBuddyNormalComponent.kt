/*
 * Shows a buddy message that carries a row of images. The component passes the model's image list,
 * or an empty one when it is null, to the holder. The holder builds a fresh image adapter for that
 * list on every bind. A click on any cell goes to the preview listener with the cell's position
 * and the whole list.
 */
package com.lorrenia.chatlib.chat.component.buddy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import databinding.ChatBuddyNormalBinding

class ChatBuddyNormalComponent(
    private val buddyImagePreviewListener: BuddyImagePreviewListener? = null
) : ChatBuddyBaseComponent<ChatBuddyNormalComponent.ChatBuddyNormalHolder, ChatBuddyNormalComponent.NormalModel>() {

    override fun getModelClass(): Class<*> = NormalModel::class.java

    override fun isSelf(): Boolean = false

    override fun createBuddyViewHolder(parent: ViewGroup): ChatBuddyNormalHolder {
        return ChatBuddyNormalHolder(
            ChatBuddyNormalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindBuddyContent(holder: ChatBuddyNormalHolder, model: NormalModel) {
        holder.bindImages(model.images.orEmpty(), buddyImagePreviewListener)
    }

    open class NormalModel : ChatBuddyBaseComponent.ChatBuddyBaseModel()

    open class ChatBuddyNormalHolder(
        private val binding: ChatBuddyNormalBinding
    ) : ChatBuddyBaseComponent.ChatBuddyBaseHolder(binding.root) {

        /**
         * The horizontal layout manager is set once per holder, while the adapter is replaced on
         * each bind.
         */
        init {
            binding.rvImages.layoutManager =
                LinearLayoutManager(binding.rvImages.context, LinearLayoutManager.HORIZONTAL, false)
        }

        fun bindImages(
            images: List<String>,
            itemListener: BuddyImagePreviewListener?
        ) {
            // A single image is shown larger than a row of several
            val itemWidth = when (images.size) {
                // For example, one image gives 150dp cells, while two or more images, and also an
                // empty list, give 73dp cells.
                1 -> 150.dpToPx()
                else -> 73.dpToPx()
            }
            binding.rvImages.adapter = LegoAdapter().apply {
                x(ChatBuddyImageComponent(itemWidth, object : ChatBuddyImageComponent.ItemClickAction {
                    override fun onItemClick(position: Int) {
                        // The full list is passed along with the position, so the listener can
                        // open a preview of every image and start at the tapped one.
                        itemListener?.onImageClick(position, images)
                    }
                }))
                q(images.map {
                    ChatBuddyImageComponent.ImageModel2(it)
                })
            }
            // An empty list still gets an adapter, but the list view is hidden.
            binding.rvImages.isVisible = images.isNotEmpty()
        }
    }
}
