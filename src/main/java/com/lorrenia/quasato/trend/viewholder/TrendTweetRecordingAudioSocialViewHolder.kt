/*
 * Single-audio recording item that shows an image strip under the base social layout. On bind it
 * builds the photo list, hands it and the stored click listener to eleImages, and hides the
 * element when there is nothing to show.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.shared.view.GridElement
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.view.TrendAudioImagesElement
import com.lorrenia.starmakerapp.R

/**
 * 单音频Recording的ViewHolder
 */
class TrendTweetRecordingAudioSocialViewHolder(itemView: View, hide: Boolean, pageName: String?) :
    TrendTweetRecordingSocialViewHolder(itemView, hide, pageName) {

    /**
     * 图片
     */
    private val eleImages: TrendAudioImagesElement by bindView(R.id.O7)

    /**
     * Applied to eleImages on each bind, so setting it affects the next bind rather than the
     * current display.
     */
    private var itemClickListener2: GridElement.ItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: GridElement.ItemClickListener) {
        itemClickListener2 = onItemClickListener
    }

    /**
     * A locally added item gets a one-photo list whose cloudUrl is the recording's cover_image,
     * which may be null. Other items use mvPhotos.items, or an empty list when missing, which
     * hides the element.
     */
    override fun bind(model: TrendTweetMusicViewModel) {
        super.bind(model)
        val imageList: MutableList<UserAlbum.UserAlbumPhoto>
        if (model.isLocalAddedItem) {
            imageList = ArrayList()
            val photo = UserAlbum.UserAlbumPhoto()
            photo.cloudUrl = model.theMusic?.recording?.cover_image
            imageList.add(photo)
        } else {
            imageList = model.mvPhotos?.items ?: ArrayList()
        }
        if (imageList.size > 0) {
            eleImages.setData(imageList)
            eleImages.setOnImageItemClickListener(itemClickListener2)
            eleImages.visibility = View.VISIBLE
        } else {
            eleImages.visibility = View.GONE
        }
    }
}
