/*
 * Shows each selected album medium as a cover image in a list item. getViewHolder inflates the
 * binding and wires its clicks once, onBindData stores the Model on the holder and loads its cover
 * with Glide, and clicks pass that stored Model to onItemClick.
 */
package com.lorrenia.quasato.feature.publish.prepose.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean
import databinding.ItemPreposeAlbumSelectedBinding
import listener.OnItemClickListener

/**
 * onItemClick is a var that is read at click time, so assigning a new listener also affects
 * holders that already exist, and a null listener makes clicks do nothing.
 */
class PreposeAlbumSelectedComponent(var onItemClick: OnItemClickListener?) :
    LegoComponent<PreposeAlbumSelectedComponent.ViewHolder, PreposeAlbumSelectedComponent.Model>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemPreposeAlbumSelectedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding).apply {
            // Both views report the same event, and the lambdas read the holder's model only when
            // tapped, so they pass whichever Model onBindData last stored.
            binding.vewBlock.setOnClickListener { v -> onItemClick?.onItemClick(v, model) }
            binding.imgCover.setOnClickListener { v -> onItemClick?.onItemClick(v, model) }
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // This runs before the image load so that the click listeners see this row's Model.
        holder.model = model
        val cover = holder.binding.imgCover
        // Skip loading when the view's context is no longer usable
        val requestManager = if (isContextValid(cover.context)) Glide.with(cover) else null
        // When the manager is null, the safe calls end the chain, so no request starts and
        // imgCover is left untouched.
        requestManager
            ?.load(model.coverUri)
            ?.into(holder.binding.imgCover)
    }

    /**
     * As a data class, two models are equal only when id, coverUri and rawMedium all match.
     */
    data class Model(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        val rawMedium: MediumBean
    )

    class ViewHolder(binding: ItemPreposeAlbumSelectedBinding) :
        BindingModelViewHolder<ItemPreposeAlbumSelectedBinding, Model>(binding)
}
