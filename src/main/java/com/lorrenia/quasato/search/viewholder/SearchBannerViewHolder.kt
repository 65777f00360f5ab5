/*
 * Loads a search banner's image, center-cropped with a placeholder, into the row's image view.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.search.model.SearchAllBannerModel
import image.ImageLoader

class SearchBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mImageView: ImageView by bindView(R.id.banner_image)

    fun bind(item: SearchAllBannerModel) {
        // When imagePath is null nothing is loaded, so a recycled view keeps whatever image it
        // showed before.
        item.bannerBean.imagePath?.let {
            ImageLoader.with(itemView.context).load(it).centerCrop().dontAnimate()
                .placeholder(R.drawable.family_place_holder)
                .into(mImageView)
        }
    }
}
