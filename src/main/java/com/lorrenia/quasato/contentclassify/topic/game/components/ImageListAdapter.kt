/*
 * Shows a list of image thumbnails, each with a delete icon. On each bind the model's uri is
 * loaded into the image view, and taps on the delete icon or the whole item are passed to the
 * listener with the bound model. The listener is read at click time, so replacing the public
 * interaction property affects items already on screen.
 */
package com.lorrenia.quasato.contentclassify.topic.game.components

import adapter.ViewHolderDelegate
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ImageListItemBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setSafeClick
import imageloader.ImageLoader

class ImageListAdapter(var interaction: ImageListListener?) :
    ViewHolderDelegate<ImageListAdapter.ImageListHolder, ImageListAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): ImageListHolder {
        val binding = ImageListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageListHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageListHolder, model: Model) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // bitmap. The radius is 10dp converted to pixels, and the placeholder shows while the load
        // is pending.
        ImageLoader.with(holder.itemView.context).asBitmap()
            .transform(CenterCrop(), RoundedCorners(10.dpToPx()))
            .load(model.uri)
            .placeholder(R.drawable.song_place_holder)
            .into(holder.viewBinding.image)
        // Both click handlers are set again on every bind, so a recycled holder reports the model
        // it currently shows.
        holder.viewBinding.ivDelete.setSafeClick { interaction?.onDelete(model) }
        holder.viewBinding.root.setSafeClick { interaction?.onSelect(model) }
    }

    class ImageListHolder(val viewBinding: ImageListItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Only uri is read by this adapter; path and imageType are carried along for callers.
     */
    data class Model(
        @JvmField var uri: Uri? = null,
        @JvmField var path: String? = null,
        @JvmField var imageType: Int = 2
    )

    interface ImageListListener {
        fun onDelete(model: Model)
        fun onSelect(model: Model)
    }
}
