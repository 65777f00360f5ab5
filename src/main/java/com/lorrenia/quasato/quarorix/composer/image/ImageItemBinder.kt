/*
 * Binds one image entry to a grid cell. It loads imagePath with a placeholder and shows a GIF
 * label when GifUtils recognises the path. Delete taps and cell taps are reported to the listener
 * by adapter position.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.GifUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import adapter.ViewHolderDelegate
import imageloader.ImageLoader

class ImageItemBinder : ViewHolderDelegate<ImageItemBinder.ImageItemViewHolder, ImageAttachment.Item>() {

    private var listener: ImageItemListener? = null

    /**
     * adapterPosition is read at click time, so it reflects any moves since binding. It can be
     * RecyclerView.NO_POSITION (-1) while the holder has no position, and that value is passed on
     * unchanged.
     */
    private fun onRemoveClick(holder: ImageItemViewHolder, view: View) {
        listener?.onRemove(holder.adapterPosition)
    }

    private fun onItemClick(holder: ImageItemViewHolder, view: View) {
        listener?.onItemClick(holder.adapterPosition)
    }

    override fun createViewHolder(parent: ViewGroup): ImageItemViewHolder = ImageItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_image_element, parent, false)
    ).apply {
        // Click handlers are attached once per holder at creation rather than on every bind, so a
        // recycled holder keeps them.
        ivDelete.setOnClickListener { onRemoveClick(this, it) }
        itemView.setOnClickListener { onItemClick(this, it) }
    }

    override fun onBindViewHolder(holder: ImageItemViewHolder, model: ImageAttachment.Item) {
        val url = model.imagePath

        // Visibility is set on both branches because holders are recycled; setting only one would
        // leave a stale GIF label on a reused cell.
        if (GifUtils.isGif(url)) {
            holder.tvGif.visibility = View.VISIBLE
        } else {
            holder.tvGif.visibility = View.GONE
        }

        ImageLoader.with(holder.itemView.context)
            .asBitmap()
            .load(url)
            .placeholder(R.drawable.song_place_holder)
            .into(holder.imgPhoto)
    }

    fun setListener(listener: ImageItemListener?) {
        this.listener = listener
    }

    class ImageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView by bindView(R.id.writing_img_view)
        val tvGif: TextView by bindView(R.id.tv_gif)
        val ivDelete: ImageView by bindView(R.id.iv_delete)
    }

    interface ImageItemListener {
        fun onRemove(position: Int)
        fun onItemClick(position: Int)
    }
}
