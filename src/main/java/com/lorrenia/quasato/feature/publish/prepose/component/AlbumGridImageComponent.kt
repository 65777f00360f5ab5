/*
 * Binds one album image in a grid: a cover, a numbered check button and a disabled overlay. The
 * check button and the cover both report to the same listener and pass the clicked view, so the
 * listener tells a check apart from a cover tap by that view. chooseMode decides whether the check
 * button appears at all. Each bind re-sets every visibility and background, because holders are
 * recycled between models.
 */
package com.lorrenia.quasato.feature.publish.prepose.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import databinding.AlbumGridImageBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.resource.R as SharedR

import listener.OnItemClickListener

/**
 * chooseMode defaults to multi; any value other than CHOOSE_MODE_SIGNLE keeps the check button
 * visible.
 */
internal class AlbumGridImageComponent(
    var onItemClick: OnItemClickListener?,
    private val chooseMode: Int = CHOOSE_MODE_MULTI
) : LegoComponent<AlbumGridImageComponent.ViewHolder, AlbumGridImageComponent.GridImageModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(AlbumGridImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Both click handlers are set once per holder and read holder.model when clicked, not when
        // created.
        holder.binding.btnCheck.setOnDebouncedClick {
            onItemClick?.onItemClick(holder.binding.btnCheck, holder.model)
        }
        holder.binding.imgCover.setOnDebouncedClick {
            onItemClick?.onItemClick(holder.binding.imgCover, holder.model)
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: GridImageModel) {
        holder.model = model
        // Set on every bind so a recycled holder cannot keep a visibility meant for another mode.
        holder.binding.btnCheck.visibility = if (chooseMode == CHOOSE_MODE_SIGNLE) View.GONE else View.VISIBLE
        // Load only while the view's context is alive
        val coverView: View? = holder.binding.imgCover
        // Glide rejects loads for a destroyed activity, so no request is made once the context is
        // no longer alive.
        val requestManager = if (coverView != null && isContextAlive(coverView.context)) Glide.with(coverView) else null
        requestManager?.load(model.coverUri)?.p0(SharedR.color.album_cover_default)?.into(holder.binding.imgCover)
        // A positive selection, e.g. 2, shows "2" on the selected background; 0 or below shows the
        // normal, empty button.
        if (model.selection > 0) {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.bg_album_check_selected)
            holder.binding.btnCheck.text = model.selection.toString()
        } else {
            holder.binding.btnCheck.setBackgroundResource(R.drawable.bg_album_check_normal)
            holder.binding.btnCheck.text = ""
        }
        // Set both ways so a recycled holder drops the overlay of a previously disabled item.
        holder.binding.viewDisabled.visibility = if (model.disabled) View.VISIBLE else View.GONE
    }

    class ViewHolder(binding: AlbumGridImageBinding) : BindingModelViewHolder<AlbumGridImageBinding, GridImageModel>(binding)

    /**
     * selection and disabled are vars, so a caller can change them on the same instance before
     * rebinding.
     */
    data class GridImageModel(
        @JvmField val id: Long,
        @JvmField val coverUri: Uri?,
        @JvmField var selection: Int,
        @JvmField var disabled: Boolean,
        val rawMedium: MediumBean
    ) {
        override fun toString(): String =
            "Model(id=$id, coverUri=$coverUri, selection=$selection, disabled=$disabled, rawMedium=$rawMedium)"
    }

    companion object {
        /**
         * Passed as chooseMode; only CHOOSE_MODE_SIGNLE hides the check button.
         */
        const val CHOOSE_MODE_SIGNLE = 1
        const val CHOOSE_MODE_MULTI = 2
    }
}
