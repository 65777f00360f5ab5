/*
 * Turns a BannerModel into a full-width ImageView row: createViewHolder builds the view, and
 * onBindViewHolder sets its span, visibility and image on each bind.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrenia.quasato.core.toolkit.ext.castOrNull
import imageloader.load

/**
 * A list's header banner: the model's image across the list's width (every column of a grid);
 * a model with no image yet takes no room.
 */
class BannerItemBinder : ViewHolderDelegate<BannerItemBinder.BannerViewHolder, BannerItemBinder.BannerModel>() {

    /**
     * JvmOverloads gives Java callers a no-argument constructor with an empty url.
     */
    class BannerModel @JvmOverloads constructor(@JvmField var imageUrl: String = "")

    override fun createViewHolder(parent: ViewGroup): BannerViewHolder =
        BannerViewHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            /**
             * With wrap-content height, the view's height follows the image's aspect ratio.
             */
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        })

    override fun onBindViewHolder(holder: BannerViewHolder, model: BannerModel) {
        // Only a StaggeredGridLayoutManager's params pass the cast; in other layouts this does
        // nothing.
        holder.itemView.layoutParams.castOrNull(StaggeredGridLayoutManager.LayoutParams::class.java)?.isFullSpan = true
        // Set on every bind because holders are reused, so a GONE left by an earlier empty model
        // is undone.
        holder.image.visibility = if (model.imageUrl.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        holder.image.load(model.imageUrl)
    }

    class BannerViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
