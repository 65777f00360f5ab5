/*
 * Loads a banner's image path into a RecyclerView row with Glide, center-cropped, with no
 * animation and with a placeholder shown while it loads.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.search.model.SearchAllBannerModel
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.starmakerapp.R

class SearchAllBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mImageView by bindView<ImageView>(R.id.E0)

    fun bindBanner(item: SearchAllBannerModel) {
        // With a null path nothing is requested, so a recycled holder keeps the image it showed
        // before.
        if (item.bannerBean.imagePath != null) {
            val context = itemView.context
            // Only load when the hosting context is still usable
            val requestManager = if (context != null && context.isAlive()) Glide.with(context) else null
            // When the context is not alive, the null manager ends the safe-call chain, so no
            // request is made and the view is left as it was.
            requestManager?.load(item.bannerBean.imagePath)?.centerCrop()?.dontAnimate()?.placeholder(drawable.U0)?.into(mImageView)
        }
    }
}
