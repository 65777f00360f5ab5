/*
 * Shows the image strip of a feed music entry. After the base binding, bind builds a photo list
 * and shows the strip only when that list is not empty. A locally added item gets a single photo
 * made from the recording cover, and any other item uses the model's album photos. The click
 * listener is handed to the strip during bind, so setOnItemClickListener must be called before
 * bind to take effect.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.element.image.ItemClickListener
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.view.TrendAudioImagesElement

class ImagesViewHolder(itemView: View, hide: Boolean, pageName: String?) :
    TrendTweetMusicViewHolder(itemView, hide, pageName) {

    private val eleImages: TrendAudioImagesElement by bindView(R.id.ele_images)
    private var onItemClickListener: ItemClickListener? = null
    private var itemClicked = false

    /** Marks that an image of this holder was tapped. */
    fun setClicked(clicked: Boolean) {
        itemClicked = clicked
    }

    fun setOnItemClickListener(onItemClickListener: ItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun bind(model: TrendTweetMusicViewModel) {
        super.bind(model)
        // For a locally added item, the list holds one photo whose cloud URL is the recording's
        // cover, which may be null.
        val list: List<UserAlbum.UserAlbumPhoto> = if (model.isLocalAddedItem) {
            val localItemMediaList: MutableList<UserAlbum.UserAlbumPhoto> = mutableListOf()
            val userAlbumPhoto = UserAlbum.UserAlbumPhoto()
            userAlbumPhoto.cloudUrl = model.theMusic?.recording?.cover_image
            localItemMediaList.add(userAlbumPhoto)
            localItemMediaList
        } else {
            // With no album photos this is an empty list, so the strip is hidden.
            model.mvPhotos?.items ?: mutableListOf()
        }
        if (list.size > 0) {
            eleImages.setData(list)
            eleImages.setOnImageItemClickListener(onItemClickListener)
            eleImages.visibility = View.VISIBLE
        } else {
            eleImages.visibility = View.GONE
        }
    }
}
