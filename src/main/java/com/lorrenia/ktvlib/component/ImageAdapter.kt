/*
 * Shows one image per list item: createViewHolder inflates the item layout, and onBindViewHolder2
 * loads the model's image string into the holder's ImageView through ImageLoader.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader

class ImageAdapter : ViewHolderDelegate<ImageAdapter.ImageViewHolder, ImageAdapter.Model>() {

    data class Model(@JvmField val image: String)

    override fun createViewHolder(viewGroup: ViewGroup): ImageViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.v3, viewGroup, false)
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: ImageViewHolder, model: Model) {
        // The same ImageView is both the argument to with() and the load target.
        ImageLoader.with(holder.image).load(model.image).into(holder.image)
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView by bindView(R.id.n6)
    }
}
