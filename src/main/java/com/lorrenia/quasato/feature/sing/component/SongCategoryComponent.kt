/*
 * Renders one square-cover category tile for the horizontal rows that SongCategoriesComponent
 * builds. Every tile is sized from one shared width that is computed once from the screen width.
 * Each cover is loaded with Glide into a center-cropped image with rounded corners. A click
 * reports the tile's type, name and target id to the optional OnItemClickListener.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.shared.resource.R.drawable
import com.lorrenia.starmakerapp.R

class SongCategoryComponent(var listener: OnItemClickListener? = null) : LegoComponent<SongCategoryComponent.ViewHolder, SongCategoryComponent.ItemModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_song_category, viewGroup, false)).apply {
                // Sizes are set once at creation rather than on each bind, because every tile uses
                // the same itemWidth and the cover is a square.
                itemView.setLayoutWidth(itemWidth)
                imageView.setLayoutSize(itemWidth, itemWidth)
            }


    override fun onBindData(viewHolder: ViewHolder, model: ItemModel) {
        val context = viewHolder.itemView.context
        // Glide only starts when the context exists and isAlive returns true. Otherwise the image
        // view keeps whatever drawable it showed before.
        if (context != null && context.isAlive()) Glide.with(context)?.load(model.image)?.placeholder(drawable.ic_cover_placeholder)?.error(drawable.ic_cover_placeholder)?.dontAnimate()?.centerCrop()
                ?.transform(RoundedCorners(DensityUtils.dpToPx(6f)))?.into(viewHolder.imageView)
        viewHolder.titleView.text = model.name
        viewHolder.itemView.setOnClickListener {
            listener?.onItemClick(model.type, model.name, model.targetId)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_cover)
        val titleView: TextView = view.findViewById(R.id.tv_name)
    }

    data class ItemModel(var type: Int, var name: String?, var targetId: String?, var image: String?)

    companion object {
        /**
         * This is 29.4% of the screen width, so about three tiles fit across with spacing; a
         * 1080px screen gives 317px. It is computed once when the class loads, so it does not
         * follow a later change in screen width.
         */
        val itemWidth = (ScreenUtils.screenWidth()*0.294).toInt()
    }

    interface OnItemClickListener {
        fun onItemClick(type: Int, name: String?, targetId: String?)
    }

}
