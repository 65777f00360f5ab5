/*
 * Binds one grid cell of the album picker, with a cover image, a numbered check button and a
 * disabled overlay. The button and the cover send taps to the same listener, which tells them
 * apart by the view passed in. chooseMode is fixed at construction and decides whether the check
 * button is shown at all.
 */
package com.lorrenia.recorder.recorderlib.preview.template.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean
import e30.GridImageBinding
import mj0.OnItemClickListener

/**
 * 模板相册网格图片 Item
 */
class TemplateAlbumGridImageComponent(
    var onItemClick: OnItemClickListener?,
    private val chooseMode: Int = CHOOSE_MODE_MULTI
) :
    LegoComponent<TemplateAlbumGridImageComponent.ViewHolder, TemplateAlbumGridImageComponent.GridImageModel>() {

    companion object {
        const val CHOOSE_MODE_SIGNLE = 1
        const val CHOOSE_MODE_MULTI = 2
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(GridImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            // Each listener reads model at tap time, so it follows whatever onBindData last stored
            // in this holder.
            binding.btnCheck.setOnDebouncedClick {
                onItemClick?.onItemClick(binding.btnCheck, model)
            }

            binding.imgCover.setOnDebouncedClick {
                onItemClick?.onItemClick(binding.imgCover, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: GridImageModel) {
        holder.model = model
        // In CHOOSE_MODE_SIGNLE the check button is hidden, so imgCover taps are the only event.
        // Any other value, including the default CHOOSE_MODE_MULTI, shows it.
        holder.binding.btnCheck.visibility = if (chooseMode == CHOOSE_MODE_SIGNLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The s0 colour fills the cell until the cover loads. If the context is invalid, no
        // request is made.
        holder.binding.imgCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.coverUri)?.placeholder(com.lorrenia.quasato.shared.resource.R.color.s0)?.into(holder.binding.imgCover)
        // For example, selection 2 shows "2" on b0, and selection 0 clears the text and shows a0.
        // Both are set on every bind, so recycled cells lose the previous item's number.
        if (model.selection > 0) {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.b0)
            holder.binding.btnCheck.text = "${model.selection}"
        } else {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.a0)
            holder.binding.btnCheck.text = ""
        }
        // The overlay depends only on disabled. Because selection is set separately, a cell can be
        // numbered and covered at the same time.
        holder.binding.viewDisabled.visibility = if (!model.disabled) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    class ViewHolder(binding: GridImageBinding) : BindingModelViewHolder<GridImageBinding, GridImageModel>(binding)

    /**
     * Equality and hashCode include the mutable selection and disabled fields, so changing either
     * one changes how the item compares.
     */
    data class GridImageModel(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        @JvmField var selection: Int,
        @JvmField var disabled: Boolean,
        private val rawMedium: MediumBean
    ) {

        val medium: MediumBean
            get() = rawMedium

        override fun toString(): String {
            return "Model(id=$id, coverUri=$coverUri, selection=$selection, disabled=$disabled, rawMedium=$rawMedium)"
        }
    }
}
