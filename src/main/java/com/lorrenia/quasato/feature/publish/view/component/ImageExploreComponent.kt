/*
 * Binds an image item into an explore grid cell. The holder sizes the cell from the model's width
 * and height, playView is hidden, and Glide loads the model's origin path into the cover. When a
 * bind carries payloads, only the "payload_size" payload is handled, which recomputes the layout
 * without starting a new image load.
 */
package com.lorrenia.quasato.feature.publish.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import binding.ItemImageExploreBinding

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.publish.view.vh.ExploreBaseViewHolder
import com.lorrenia.quasato.model.PublishImageModel

class ImageExploreComponent(val recyclerView: RecyclerView, val oneWidth: Int, val twoWidth: Int, val onClick: View.OnClickListener) : LegoComponent<ImageExploreComponent.ViewHolder, PublishImageModel.ImageItem>() {
    companion object {

    }

    override fun getViewHolder(container: ViewGroup) = ViewHolder(ItemImageExploreBinding.inflate(LayoutInflater.from(container.context)).root, recyclerView, oneWidth, twoWidth, onClick)

    override fun onBindData(viewHolder: ViewHolder, model: PublishImageModel.ImageItem) {
        viewHolder.bindLayout(model.width, model.height)
        viewHolder.playView.visibility = View.GONE
        val coverImage = viewHolder.coverImage
        // Only load when the view's context is still usable
        val requestManager = if (coverImage != null && coverImage.context.isValidContext()) Glide.with(coverImage) else null
        // If the cover is null or its context fails the check, no load starts and the cover is not
        // cleared.
        requestManager?.load(model.originPath)?.into(viewHolder.coverImage)
    }

    override fun onBindData(viewHolder: ViewHolder, model: PublishImageModel.ImageItem, payloads: MutableList<Any>?) {
        // A null or empty payload list means a full bind, which the superclass handles.
        if(payloads.isNullOrEmpty()){
            super.onBindData(viewHolder, model, payloads)
            return
        }

        // Each size payload reruns bindLayout, and any other payload is ignored.
        payloads.forEach {
            when(it){
                "payload_size" -> viewHolder.bindLayout(model.width, model.height)
            }
        }
    }

    class ViewHolder(view: View, recyclerView: RecyclerView, oneWidth: Int, twoWidth: Int, onClick: View.OnClickListener) : ExploreBaseViewHolder(view, recyclerView, oneWidth, twoWidth, onClick)
}
