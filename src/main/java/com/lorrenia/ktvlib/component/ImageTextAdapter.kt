/*
 * Binds one image with an optional caption: each bind loads model.image through ImageLoader into
 * the image view and fills the caption text.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader

class ImageTextAdapter : ViewHolderDelegate<ImageTextAdapter.ImageTextViewHolder, ImageTextAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): ImageTextViewHolder {
        return ImageTextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.M3, parent, false))
    }

    override fun onBindViewHolder(vh: ImageTextViewHolder, model: Model) {
        ImageLoader.with(vh.image).load(model.image).into(vh.image)
        vh.text.text = model.text
        // GONE rather than INVISIBLE, so a null or empty caption takes no space and the item
        // shrinks to the image alone; it is set on every bind because recycled holders keep their
        // last visibility.
        vh.text.visibility = if (model.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    data class Model(
        val image: String? = null,
        val text: String? = null
    )

    class ImageTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView by bindView(R.id.n6)
        val text: TextView by bindView(R.id.xo)
    }
}
