/*
 * Shows one album tile in a list built from LegoComponent pieces. getViewHolder inflates the item
 * layout, and onBindData fills the cover, name and photo count from the model's FamilyAlbumInfo. A
 * tap anywhere on the item passes that same FamilyAlbumInfo to the AlbumClickListener given at
 * construction.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyAlbumInfo

class FamilyAlbumPreviewComponent(
    private val onComponentInteraction: AlbumClickListener
) : LegoComponent<FamilyAlbumPreviewComponent.ViewHolder, FamilyAlbumPreviewComponent.AlbumPreviewModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.l0, parent, false))
    }

    /**
     * When the item's context fails isContextValid, the safe-call chain does nothing, so the
     * recycled view keeps whatever cover it last held; otherwise the placeholder shows until the
     * cover loads.
     */
    override fun onBindData(holder: ViewHolder, model: AlbumPreviewModel) {
        (holder.itemView.context.takeIf { it != null && it.isContextValid() }?.let { Glide.with(it) })
            ?.load(model.albumInfo.cover)
            ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.into(holder.imgCover)

        holder.albumMsg.text = model.albumInfo.name

        // A null count shows "0"; a count of 12 shows "12".
        model.albumInfo.count?.let {
            holder.photoCount.text = it.toString()
        } ?: let {
            holder.photoCount.text = "0"
        }

        // The listener is set again on every bind, so a recycled view reports the album it shows
        // now.
        holder.itemView.setOnClickListener {
            onComponentInteraction.onAlbumClick(model.albumInfo)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: ImageView by bindView(R.id.o2)
        val albumMsg: TextView by bindView(R.id.e)
        val photoCount: TextView by bindView(R.id.I4)
    }

    class AlbumPreviewModel(
        var albumInfo: FamilyAlbumInfo
    )

    interface AlbumClickListener {
        fun onAlbumClick(albumInfo: FamilyAlbumInfo)
    }
}
