/*
 * Shows one ImageAttachment.Item as a grid tile. getViewHolder inflates layout Y7 and wires the
 * delete icon and whole-tile taps to an ItemInteraction. onBindData loads the item's path as a
 * bitmap into imgPhoto. Taps report the holder's adapterPosition, and ImageElementView uses that
 * position as an index into its models list.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

class ImageElementComponent : LegoComponent<ImageElementComponent.ViewHolder, ImageAttachment.Item>() {

    var interaction: ItemInteraction? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater
            .from(parent.context)
            .inflate(R.layout.Y7, parent, false)
            .let { ViewHolder(it) }
            .also {
                // adapterPosition is read at tap time, so a recycled holder reports its current
                // position. RecyclerView gives NO_POSITION (-1) when the holder is not bound.
                it.ivDelete.setOnClickListener { _ ->
                    interaction?.onDeleteClick(it.adapterPosition)
                }
                it.itemView.setOnClickListener { _ ->
                    interaction?.onItemClick(it.adapterPosition)
                }
            }
    }

    override fun onBindData(holder: ViewHolder, model: ImageAttachment.Item) {
        val data = model.path
        // tvGif's visibility depends only on whether StringUtils reports the path as non-empty.
        // The path's contents are not inspected.
        holder.tvGif.visibility = if (StringUtils.isNotEmpty(data)) View.VISIBLE else View.GONE
        val context = holder.itemView.context
        // Glide is started only for a context that passes isContextValid. Otherwise the ?. chain
        // stops and imgPhoto keeps whatever it showed before. When the load does start, the
        // placeholder is shown until the bitmap arrives.
        context?.takeIf { it.isContextValid() }?.let { validContext ->
            Glide.with(validContext)
        }?.asBitmap()
            ?.load(data)
            ?.placeholder(SharedR.drawable.M)
            ?.into(holder.imgPhoto)
    }

    interface ItemInteraction {
        fun onDeleteClick(itemAdapterPosition: Int)
        fun onItemClick(itemAdapterPosition: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView by bindView(R.id.yS)

        val tvGif: TextView by bindView(R.id.IG)

        val ivDelete: ImageView by bindView(R.id.Bg)
    }
}
