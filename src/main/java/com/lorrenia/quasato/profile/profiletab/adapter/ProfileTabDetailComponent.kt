/*
 * Binds album photos into fixed-width image cells, loading each image through Glide and blurring
 * it when the photo is flagged fuzzy. The photo list passed to the constructor is kept so that a
 * tap can hand the whole list, together with the tapped photo, to EventTracker.openAlbumPhoto.
 * Each bind also overwrites the photo's albumId with the holder's adapter position.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.starmakerapp.R
import imagetransform.BlurTransformation
import com.lorrenia.quasato.util.ActivityUtils as EventTracker

class ProfileTabDetailComponent(private val photoList: List<UserAlbum.UserAlbumPhoto>) :
    LegoComponent<ProfileTabDetailComponent.ViewHolder, UserAlbum.UserAlbumPhoto>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_profile_tab_detail, viewGroup, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: UserAlbum.UserAlbumPhoto) {
        // Four cells share the screen width left after 32dp and 24dp are taken off. For example,
        // on a 1080px screen at density 3, that is (1080 - 96 - 72) / 4 = 228px per cell.
        val ivPersonalImageWidth =
            (ScreenUtils.screenWidth() - 32.dpToPx() - 24.dpToPx()) / 4

        holder.itemView.setLayoutWidth(ivPersonalImageWidth)

        // If the context is no longer alive, the safe-call chain yields null and no Glide request
        // is started. Both branches use the same placeholder and centerCrop and differ only in the
        // blur transform.
        if (model.imageFuzzy) {
            (holder.itemView.context.takeIf { isContextAlive(it) }?.let { Glide.with(it) })?.load(
                model.cloudUrl
            )
                ?.placeholder(R.drawable.bg_profile_tab_photo_default)
                ?.transform(BlurTransformation(AppContextHolder.context, 8, 2))
                ?.centerCrop()?.into(holder.personalImage)
        } else {
            (holder.itemView.context.takeIf { isContextAlive(it) }?.let { Glide.with(it) })?.load(
                model.cloudUrl
            )
                ?.placeholder(R.drawable.bg_profile_tab_photo_default)
                ?.centerCrop()?.into(holder.personalImage)
        }

        // albumId carries the adapter position of the bound photo
        model.albumId = holder.adapterPosition.toString()

        // Setting the listener again on every bind replaces the one from the holder's previous
        // photo, so a tap always opens the photo bound last.
        holder.personalImage.setOnClickListener {
            EventTracker.openAlbumPhoto(holder.personalImage.context, photoList, model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is resolved through the bindView delegate on first access, not when the holder
         * is constructed.
         */
        val personalImage by bindView<ImageView>(R.id.iv_personal_image)
    }
}
