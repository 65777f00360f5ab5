/*
 * Feeds a horizontal strip of preview thumbnails in which at most one item is marked as selected.
 * addItem, setItems, removeItem and selectItem change the shared list or the selection, then tell
 * RecyclerView what changed. onBindViewHolder reads both to size each thumbnail and show the mark.
 * Clicks and selections go out through BottomItemListener.
 */
package com.lorrenia.photoalbum.internal.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.photoalbum.R
import com.lorrenia.photoalbum.internal.entity.Item
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.EnhancedImageView
import selection.ButtonKeyOrBuilder

/**
 * 底部缩略图预览
 */
class PreviewBottomAdapter : RecyclerView.Adapter<PreviewBottomAdapter.ViewHolder>() {
    private val items = ArrayList<Item>()
    /**
     * Compared with equals, so it may point to an item that is not in the list.
     */
    private var selectedItem: Item? = null
    private var listener: BottomItemListener? = null
    /**
     * 添加item
     */
    fun addItem(item: Item) {
        items.add(item)
        // A newly added item becomes the selection, and the full refresh redraws both the old and
        // new marks.
        selectedItem = item
        notifyDataSetChanged()
    }

    fun setListener(interaction: BottomItemListener?) {
        this.listener = interaction
    }

    fun setItems(models: List<Item>?) {
        with(items) {
            clear()
            // A null list leaves the strip empty.
            models ?: return
            addAll(models)
            notifyDataSetChanged()


        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * 移除 item
     */
    fun removeItem(item: Item) {
        // The index is read before removal so notifyItemRemoved gets the old position.
        val index = items.indexOf(item)
        if (index == -1) return
        val remove = items.remove(item)
        // Drops the selection if the removed item was the selected one, so no stale mark stays.
        if (item == selectedItem) selectedItem = null
        if (remove) notifyItemRemoved(index)
    }

    fun selectItem(selectedItem: Item?) {
        this.selectedItem = selectedItem
        // The selection is stored even when the item is absent, but the listener hears only about
        // items in the list, by index.
        if (items.contains(selectedItem))
            listener?.onBottomItemSelected(items.indexOf(this.selectedItem))
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val isSelect = selectedItem != null && selectedItem!!.equals(item)
        if (isSelect) {
            holder.markView.visibility = View.VISIBLE
            // Selected thumbnails shrink to 52dp and show the mark, while others stay at 56dp.
            holder.imageView.layoutParams.width = (ResourceUtils.dp2px(52))
            holder.imageView.layoutParams.height = (ResourceUtils.dp2px(52))
            // Reassigning the same params object makes the view pick up the new width and height.
            holder.imageView.layoutParams = holder.imageView.layoutParams
        } else {
            holder.markView.visibility = View.GONE
            holder.imageView.layoutParams.width = (ResourceUtils.dp2px(56))
            holder.imageView.layoutParams.height = (ResourceUtils.dp2px(56))
            holder.imageView.layoutParams = holder.imageView.layoutParams
        }
        loadImage(holder.imageView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_preview_bottom, parent, false)
        return ViewHolder(itemView).also { holder ->
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, and getOrNull skips positions that
                // are gone, such as -1.
                val getItem = items.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
                listener?.onBottomItemClicked(getItem)
            }
        }
    }

    private fun loadImage(imageView: ImageView, item: Item) {
        // GIFs use the GIF thumbnail loader. Both paths pass the view's current height and the
        // item's uri.
        if (item.isGif()) {
            ButtonKeyOrBuilder.getInstance().imageEngine.loadGifThumbnail(imageView.context,
                    imageView.height, null, imageView, item.uri)
        } else {
            ButtonKeyOrBuilder.getInstance().imageEngine.loadThumbnail(imageView.context,
                    imageView.height, null, imageView, item.uri)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up on first use, then cached per holder.
         */
        val markView by lazy { findMarkView(itemView) }

        val imageView by lazy { findImageView(itemView) }

        companion object {
            private fun findImageView(view: View): EnhancedImageView {
                return view.findViewById(R.id.iv_image)
            }

            private fun findMarkView(view: View): View {
                return view.findViewById(R.id.view_mark)
            }
        }

    }

    interface BottomItemListener {
        fun onBottomItemClicked(item: Item)

        fun onBottomItemSelected(position: Int)
    }


}
