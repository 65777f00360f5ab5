/*
 * Loads one image into a cell of a suggestion list. The url comes from ImageData. The ImageView is
 * found once when the holder is created. The load goes through Glide with its default caching.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.isValidContext

class LiveSuggestImageComponent : LegoComponent<LiveSuggestImageComponent.ViewHolder, LiveSuggestImageComponent.ImageData>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.W0,
            parent,
            false
        )
    )

    override fun onBindData(holder: ViewHolder, model: ImageData) {
        // The item view's context has to pass isValidContext before Glide is used. Otherwise no
        // load starts, and a recycled ImageView keeps the image from its previous bind.
        holder.itemView.context?.takeIf { it.isValidContext() }?.let {
            Glide.with(it)
        }?.load(model.imgUrl)?.into(holder.imageView)

    }

    class ImageData(@JvmField var imgUrl: String?)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.w5)
    }
}
