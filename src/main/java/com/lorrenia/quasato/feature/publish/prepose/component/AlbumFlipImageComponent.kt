/*
 * Binds one album image in a flip list: a cover loaded through Glide and a numbered check button.
 * getViewHolder attaches the click listener once per holder, and the listener reads holder.model
 * at click time. onBindData must therefore store the model first, so clicks report the item
 * currently shown. The button switches between a selected state showing its number and a normal,
 * empty state.
 */
package com.lorrenia.quasato.feature.publish.prepose.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import databinding.AlbumFlipImageBinding

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean

import listener.OnItemClickListener

/**
 * The listener is a var read at each click, so replacing it later affects holders that already
 * exist.
 */
internal class AlbumFlipImageComponent(var onItemClick: OnItemClickListener?) : LegoComponent<AlbumFlipImageComponent.ViewHolder, AlbumFlipImageComponent.FlipImageModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(AlbumFlipImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // This runs once per holder, not per bind, so a recycled holder reports whichever model
        // was bound last.
        holder.binding.btnCheck.setOnDebouncedClick {
            onItemClick?.onItemClick(holder.binding.btnCheck, holder.model)
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: FlipImageModel) {
        holder.model = model
        // Load only while the view's context is alive
        val coverView: View? = holder.binding.imgCover
        // Glide refuses loads for a destroyed activity, so the load is skipped then; the view
        // keeps whatever image it showed before.
        val requestManager = if (coverView != null && isContextAlive(coverView.context)) Glide.with(coverView) else null
        requestManager?.load(model.coverUri)?.into(holder.binding.imgCover)
        // Any positive selection counts as picked, e.g. 3 shows "3" on the selected background; 0
        // or less clears the text.
        if (model.selection > 0) {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.bg_album_check_selected)
            holder.binding.btnCheck.text = model.selection.toString()
        } else {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.bg_album_check_normal)
            holder.binding.btnCheck.text = ""
        }
    }

    class ViewHolder(binding: AlbumFlipImageBinding) : BindingModelViewHolder<AlbumFlipImageBinding, FlipImageModel>(binding)

    data class FlipImageModel(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        @JvmField var selection: Int,
        @JvmField var disabled: Boolean,
        val rawMedium: MediumBean
    ) {
        /**
         * Prints under the label "Model" rather than the class name, including the full rawMedium.
         */
        override fun toString(): String =
            "Model(id=$id, coverUri=$coverUri, selection=$selection, disabled=$disabled, rawMedium=$rawMedium)"
    }
}
