/*
 * Binds one album cell in a RecyclerView delegate. createViewHolder inflates the item layout, and
 * onBindViewHolder2 loads the model's cover into the holder's image with a center crop, rounded
 * corners and an appear animation, then sends taps to the AlbumInteraction given to the
 * constructor. The cover string is stored in a field on the binder, and every holder it binds
 * shares that field.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GenericTransitionOptions
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.user.model.UserModel
import image.ImageSizing
import imageloader.ImageLoader

class FamilyAlbumBinder(private val interaction: AlbumInteraction) : ViewHolderDelegate<FamilyAlbumBinder.AlbumViewHolder, FamilyAlbumBinder.AlbumModel>() {

    private var coverUrl: String = ""

    override fun onBindViewHolder2(holder: AlbumViewHolder, model: AlbumModel) {
        // A null cover becomes an empty string, so the loader always receives a non-null String,
        // and coverUrl holds the cover of the last item bound.
        coverUrl = model.cover ?: ""
        ImageLoader.with(holder.imgCover)
            .load(coverUrl)
            .transform(ImageSizing.centerCrop(), ImageSizing.roundCorner(App.INSTANCE, 2))
            .transition(GenericTransitionOptions.with(GeneralR.anim.image_appear))
            .into(holder.imgCover)

        // The listener captures this bind's model, so a recycled holder reports the item it
        // currently shows.
        holder.imgCover.setOnClickListener {
            interaction.onAlbumClick(model)
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): AlbumViewHolder {
        return AlbumViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.family_album_item, viewGroup, false))
    }

    interface AlbumInteraction {
        fun onAlbumClick(album: AlbumModel)
    }

    class AlbumModel(
        @JvmField var name: String?,
        @JvmField var cover: String?,
        @JvmField val url: String?,
        @JvmField val albumName: String?, // 相册名字
        @JvmField val creator: UserModel?, // 上传者
        @JvmField val createTime: Long?, // 上传时间
        @JvmField val canDelete: Boolean?
    ) {
        /**
         * This is a case-sensitive substring test on url: "a.gif?x=1" gives true, "a.GIF" gives
         * false, and a null url gives false.
         */
        fun isGifUrl(): Boolean = url?.contains("gif") ?: false
    }

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.img_cover)
    }
}
