/*
 * Renders one album photo tile. onBindData loads the model's cover URL into the image with Glide
 * and hands taps on the image to the PhotoInteraction given at construction, passing the bound
 * PhotoModel. The Glide chain is skipped entirely when the view's context is no longer alive,
 * which leaves the image as it was.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.x0
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.user.model.UserModel

import imageloader.ImageTransformations

class FamilyAlbumPhotoComponent(private val interaction: PhotoInteraction) :
    LegoComponent<FamilyAlbumPhotoComponent.ViewHolder, FamilyAlbumPhotoComponent.PhotoModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return ViewHolder(layoutInflater.inflate(R.layout.m0, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: PhotoModel) {
        val coverView = holder.imgCover10
        // Only load when the view's context can still be used
        val requestManager = if (isContextAlive(coverView.context)) Glide.with(coverView) else null
        requestManager
            ?.load(model.cover)
            ?.x0(ImageTransformations.baseTransformation(), ImageTransformations.transformation(AppContextHolder.getContext(), 2))
            ?.transition(GenericTransitionOptions.with(SharedViewR.anim.h))?.into(holder.imgCover10)
        // The listener is rebound on each bind so that the click reports the model currently
        // shown, not one from an earlier use of the recycled holder.
        holder.imgCover10.setOnClickListener {
            interaction.onPhotoClick(model)
        }

    }

    class PhotoModel(
        var photoId: String?,
        var cover: String?,
        val url: String?,
        val albumName: String?,
        val creator: UserModel?,
        val createTime: Long?,
        val canDelete: Boolean?
    ) {
        /**
         * True only when url ends with lowercase gif, so a.gif gives true, while a.GIF or a null
         * url gives false.
         */
        val isGif: Boolean
            get() = url?.endsWith("gif") == true
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgCover: ImageView by bind(R.id.o2)

        val imgCover10: ImageView get() = imgCover
    }

    interface PhotoInteraction {
        fun onPhotoClick(model: PhotoModel)
    }
}
