/*
 * Binds one album image cell: it loads the cover into imgCover and turns btnCheck into a numbered
 * selection badge. getViewHolder wires the check button once per holder. onBindData stores the
 * item on the holder before drawing it, so a tap reports the item that was last bound.
 * FlipImageItem carries the display state and the MediumBean that listeners get back.
 */
package com.lorrenia.recorder.recorderlib.preview.template.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean
import e30.FlipImageBinding
import mj0.OnItemClickListener

/**
 * 模板相册图片 Item，选中时按钮显示选中序号
 */
class TemplateAlbumFlipImageComponent(
    var onItemClick: OnItemClickListener?
) : LegoComponent<TemplateAlbumFlipImageComponent.ViewHolder, TemplateAlbumFlipImageComponent.FlipImageItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(FlipImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            // The listener is created once per holder and reads model when it is tapped, not when
            // it is bound, so a recycled holder reports its current item.
            binding.btnCheck.setOnDebouncedClick {
                onItemClick?.onItemClick(binding.btnCheck, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: FlipImageItem) {
        holder.model = model
        // If the view's context is no longer valid, the chain stops at takeIf and no load is
        // started.
        holder.binding.imgCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.coverUri)?.into(holder.binding.imgCover)
        // A positive selection is the item's order number: selection 3 shows "3" on the b0
        // background. A value of 0 or less shows the empty a0 state.
        if (model.selection > 0) {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.b0)
            holder.binding.btnCheck.text = "${model.selection}"
        } else {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.a0)
            // Text and background are reset on every bind because holders are reused. Otherwise a
            // recycled cell would keep another item's number.
            holder.binding.btnCheck.text = ""
        }
    }

    class ViewHolder(binding: FlipImageBinding) : BindingModelViewHolder<FlipImageBinding, FlipImageItem>(binding)

    /**
     * As a data class, its equality covers all five constructor values, including the mutable
     * selection and disabled fields.
     */
    data class FlipImageItem(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        @JvmField var selection: Int,
        @JvmField var disabled: Boolean,
        private val rawMedium: MediumBean
    ) {
        fun medium(): MediumBean {
            return rawMedium
        }

        override fun toString(): String {
            return "Model(id=$id, coverUri=$coverUri, selection=$selection, disabled=$disabled, rawMedium=$rawMedium)"
        }
    }
}
