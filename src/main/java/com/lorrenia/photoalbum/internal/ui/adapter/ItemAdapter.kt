/*
 * Adapter showing album items as thumbnails, one of which can be marked selected. It keeps its own
 * item list and a selected item compared by equality; the selected row is bound with its marker
 * visible and a smaller image. Clicks are mapped back to items through the holder's adapter
 * position and sent to the SelectionListener, which selectItem also tells the index of an item
 * found in the list. Thumbnails go through the image engine from AlbumConfig, with a separate call
 * for GIFs.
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
import com.lorrenia.quasato.core.view.EnhancedImageView
import ls.AlbumConfig

class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

    private val mModels = ArrayList<Item>()
    private var listener: SelectionListener? = null
    /**
     * Compared with equals in onBindViewHolder, removeItem and selectItem.
     */
    private var selectedItem: Item? = null


    /**
     * The image view's current height is passed as the thumbnail size.
     */
    private fun loadThumbnail(view: ImageView, item: Item) {
        if (item.isGif()) {
            AlbumConfig.getInstance().imageEngine.loadGifThumbnail(view.context, view.height, null, view, item.uri)
        } else {
            AlbumConfig.getInstance().imageEngine.loadThumbnail(view.context, view.height, null, view, item.uri)
        }
    }

    fun setItems(items: List<Item>?) {
        mModels.clear()
        if (items == null) return
        mModels.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mModels.size

    /**
     * A newly added item becomes the selected one, and the full rebind redraws the old selection
     * at normal size.
     */
    fun addItem(item: Item) {
        mModels.add(item)
        selectedItem = item
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mModels[position]
        // The selected item is drawn slightly smaller, with its marker shown
        if (selectedItem != null && selectedItem == item) {
            holder.selectionMarker.visibility = View.VISIBLE
            holder.ivImage.layoutParams.width = ResourceUtils.dpToPx(52)
            holder.ivImage.layoutParams.height = ResourceUtils.dpToPx(52)
            // Reassigning the same params object makes the view request a new layout with the
            // changed size.
            holder.ivImage.layoutParams = holder.ivImage.layoutParams
        } else {
            holder.selectionMarker.visibility = View.GONE
            holder.ivImage.layoutParams.width = ResourceUtils.dpToPx(56)
            holder.ivImage.layoutParams.height = ResourceUtils.dpToPx(56)
            holder.ivImage.layoutParams = holder.ivImage.layoutParams
        }
        loadThumbnail(holder.ivImage, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holder = ViewHolder(inflater.inflate(R.layout.item_preview_bottom, parent, false))
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is -1 while the holder is not bound to a position, and
            // getOrNull then returns null, so such clicks are ignored.
            val item = mModels.getOrNull(holder.bindingAdapterPosition)
            if (item != null) {
                listener?.onItemClicked(item)
            }
        }
        return holder
    }

    fun removeItem(item: Item) {
        // The index is looked up before removal so notifyItemRemoved gets the position the item
        // held.
        val index = mModels.indexOf(item)
        if (index == -1) return
        val removed = mModels.remove(item)
        if (item == selectedItem) {
            selectedItem = null
        }
        if (removed) {
            notifyItemRemoved(index)
        }
    }

    /**
     * A null or unknown item clears or changes the selection without calling the listener, since
     * contains is false and no index is reported.
     */
    fun selectItem(item: Item?) {
        this.selectedItem = item
        if (mModels.contains(item)) this.listener?.onSelectionChanged(mModels.indexOf(item))
        notifyDataSetChanged()
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Lazy lookups run findViewById once per holder and reuse the result on later binds.
         */
        val selectionMarker by lazy { itemView.findViewById<View>(R.id.selection_marker) }
        val ivImage by lazy { itemView.findViewById<EnhancedImageView>(R.id.iv_image) }
    }

    interface SelectionListener {
        fun onSelectionChanged(index: Int)

        fun onItemClicked(item: Item)
    }
}
