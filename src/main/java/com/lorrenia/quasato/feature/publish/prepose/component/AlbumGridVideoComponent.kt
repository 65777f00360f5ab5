/*
 * Binds one video in an album grid: a cover loaded through Glide, a duration label and a disabled
 * overlay. Only the cover is clickable, and it reports the bound GridVideoModel to the listener.
 * The model carries no selection, so this cell has no check state. Each bind rewrites the cover,
 * duration and overlay, because holders are recycled.
 */
package com.lorrenia.quasato.feature.publish.prepose.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import databinding.AlbumGridVideoBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.resource.R

import util.DateFormatUtil

import listener.OnItemClickListener

internal class AlbumGridVideoComponent(var onItemClick: OnItemClickListener?) : LegoComponent<AlbumGridVideoComponent.ViewHolder, AlbumGridVideoComponent.GridVideoModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(AlbumGridVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Set once per holder; the handler reads holder.model at click time, so onBindData must
        // store it first.
        holder.binding.imgCover.setOnDebouncedClick {
            onItemClick?.onItemClick(holder.binding.imgCover, holder.model)
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: GridVideoModel) {
        holder.model = model
        // Load only while the view's context is alive
        val coverView: View? = holder.binding.imgCover
        // The load is skipped for a dead context, since Glide rejects destroyed activities; the
        // old image then stays.
        val requestManager = if (coverView != null && isContextAlive(coverView.context)) Glide.with(coverView) else null
        requestManager?.load(model.coverUri)?.p0(R.color.album_cover_default)?.into(holder.binding.imgCover)
        // The Long duration is turned into text by DateFormatUtil.formatDuration on every bind.
        holder.binding.duration.text = DateFormatUtil.formatDuration(model.duration)
        // Reset both ways so a recycled holder does not keep another item's overlay.
        holder.binding.viewDisabled.visibility = if (model.disabled) View.VISIBLE else View.GONE
    }

    class ViewHolder(binding: AlbumGridVideoBinding) : BindingModelViewHolder<AlbumGridVideoBinding, GridVideoModel>(binding)
    /**
     * duration is fixed per model, while disabled is a var that can change on the same instance.
     */
    data class GridVideoModel(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        @JvmField val duration: Long,
        @JvmField var disabled: Boolean,
        val rawMedium: MediumBean
    ) {
        override fun toString(): String =
            "Model(id=$id, coverUri=$coverUri, duration=$duration, disabled=$disabled, rawMedium=$rawMedium)"
    }
}
