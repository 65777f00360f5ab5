/*
 * Binds one thumbnail in the strip of already chosen images, with a delete button and a cover.
 * Both views report taps to one listener and pass the tapped view, so the caller decides whether
 * to remove or open the item. onBindData picks the image source from the item's id and the
 * medium's local path.
 */
package com.lorrenia.recorder.recorderlib.preview.template.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean
import e30.SelectedImageBinding
import mj0.OnItemClickListener

/**
 * 模板相册已选图片 Item
 */
class TemplateAlbumSelectedComponent(
    var onItemClick: OnItemClickListener?
) : LegoComponent<TemplateAlbumSelectedComponent.ViewHolder, TemplateAlbumSelectedComponent.SelectedImageModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(SelectedImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            // Plain click listeners are used here, so every tap is forwarded to the listener.
            binding.btnDelete.setOnClickListener {
                onItemClick?.onItemClick(it, model)
            }

            binding.imgCover.setOnClickListener {
                onItemClick?.onItemClick(it, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: SelectedImageModel) {
        holder.model = model
        // 有 id 但没有本地路径时才用封面 Uri 加载
        if (model.id == 0L || !model.medium().path.isNullOrEmpty()) {
            holder.binding.imgCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.medium().path)?.into(holder.binding.imgCover)
        } else {
            holder.binding.imgCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.coverUri)?.into(holder.binding.imgCover)
        }
    }

    class ViewHolder(binding: SelectedImageBinding) : BindingModelViewHolder<SelectedImageBinding, SelectedImageModel>(binding)

    /**
     * Unlike the grid and flip items, it has no selection or disabled state. medium() returns the
     * wrapped MediumBean for the listener.
     */
    data class SelectedImageModel(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        private val rawMedium: MediumBean
    ) {
        fun medium(): MediumBean {
            return rawMedium
        }

        override fun toString(): String {
            return "Model(id=$id, coverUri=$coverUri, rawMedium=$rawMedium)"
        }
    }
}
