/*
 * Backs a RecyclerView of up to three picked photos, followed by an "Add" tile while fewer than
 * three are shown. The Add tile is itself a BuddyImageItem with isAddButton set, kept in the same
 * list, so getItemViewType picks the holder from that flag. Each mutator edits the caller's list
 * in place and then calls notifyDataSetChanged. Image rows remove themselves through removeImage,
 * which hands the item to onRemoveClick first.
 */
package com.lorrenia.buddy.buddy.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.buddy.buddy.bean.BuddyImageItem
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import databinding.ItemAddButtonBinding
import databinding.ItemImageBinding
import imageloader.loadImage

@SuppressLint("NotifyDataSetChanged")
class BuddyPhotoAdapter(
    private val images: MutableList<BuddyImageItem>,
    private val onAddClick: () -> Unit,
    private val onRemoveClick: (BuddyImageItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_ADD_BUTTON = 1
    }

    /**
     * This mutates the caller's list, so the caller also sees the appended Add item; no three-item
     * cap is applied here.
     */
    init {
        // 初始化时，检查列表中是否已包含 "Add" 按钮。如果没有，则添加一个。
        if (images.none { it.isAddButton }) {
            images.add(
                BuddyImageItem(
                    isAddButton = true
                )
            )
        }
    }

    override fun getItemCount(): Int = images.size

    override fun getItemViewType(position: Int): Int {
        return if (images[position].isAddButton) VIEW_TYPE_ADD_BUTTON else VIEW_TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_IMAGE) {
            val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ImageViewHolder(binding)
        } else {
            val binding = ItemAddButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AddButtonViewHolder(binding)
        }
    }

    /**
     * The Add tile carries no data, so binding it only wires its click to onAddClick.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            holder.bind(images[position], position)
        } else if (holder is AddButtonViewHolder) {
            holder.binding.root.setOnClickListener {
                onAddClick()
            }
        }
    }

    /**
     * Example: [A, Add] becomes [A], then [A, B], then [A, B, Add], since two images are below
     * three. Adding C to [A, B, Add] ends at [A, B, C] with no tile.
     */
    fun addImage(data: BuddyImageItem) {
        // 找到并移除 "Add" 按钮
        images.removeAll { it.isAddButton }
        // 添加新图片
        images.add(data)
        // 如果图片数量小于3，在末尾重新添加 "Add" 按钮
        if (images.size < 3) {
            images.add(
                BuddyImageItem(
                    isAddButton = true
                )
            )
        }
        notifyDataSetChanged()
    }

    /**
     * Null or empty input leaves only the Add tile. Items past the third are dropped, and a full
     * three leaves no tile.
     */
    fun setImages(uris: List<BuddyImageItem>?) {
        images.clear()
        uris?.forEach {
            if (images.size < 3) {
                images.add(it)
            }
        }
        // 添加 "Add" 按钮
        if (images.size < 3) {
            images.add(
                BuddyImageItem(
                    isAddButton = true
                )
            )
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, including the Add item when present, so skip entries with
     * isAddButton set to get only photos.
     */
    fun getImages(): List<BuddyImageItem> = images

    /**
     * onRemoveClick runs before removal, so the callback still sees the item. The tile is re-added
     * only when none exists, which avoids a duplicate.
     */
    fun removeImage(position: Int) {
        onRemoveClick(images[position])
        images.removeAt(position)
        // 如果移除后图片数量少于3，则确保 "Add" 按钮被添加
        if (images.size < 3 && images.none { it.isAddButton }) {
            images.add(
                BuddyImageItem(
                    isAddButton = true
                )
            )
        }
        notifyDataSetChanged()
    }

    // --- ViewHolder 定义 ---

    inner class ImageViewHolder(private val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Network items load url through loadImage. Local items load uri with Glide only while the
         * view's context is valid; otherwise nothing is loaded.
         */
        fun bind(item: BuddyImageItem, position: Int) {
            if (item.isNetwork) {
                binding.imageView.loadImage(item.url)
            } else {
                val imageView: View = binding.imageView
                val requestManager: RequestManager? =
                    if (imageView.context.isContextValid()) Glide.with(imageView) else null
                requestManager?.load(item.uri)?.into(binding.imageView)
            }
            // 点击删除按钮时移除图片
            binding.removeButton.setOnClickListener {
                // This position is captured at bind time. Every mutation rebinds all rows through
                // notifyDataSetChanged, which keeps it current.
                removeImage(position)
            }
        }
    }

    inner class AddButtonViewHolder(val binding: ItemAddButtonBinding) : RecyclerView.ViewHolder(binding.root)
}
