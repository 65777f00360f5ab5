/*
 * Renders each family album as a list row and reports taps to a listener. createViewHolder
 * inflates the row layout without attaching it to the parent. onBindViewHolder loads the cover
 * image with a placeholder, writes the name and photo count, and sets a click listener that passes
 * the row's FamilyAlbumInfo to AlbumClickListener.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyAlbumInfo
import image.ImageLoader
import com.lorrenia.quasato.general.R.drawable

class AlbumListComponent(private val interaction: AlbumClickListener):ViewHolderDelegate<AlbumListComponent.AlbumViewHolder,AlbumListComponent.AlbumModel>(){
    /**
     * The tapped view is ignored; only the model's album info reaches the listener.
     */
    private fun onAlbumClick(model: AlbumModel, view: View) {
        interaction.onAlbumSelected(model.albumInfo)
    }

    override fun createViewHolder(parent: ViewGroup): AlbumViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.family_album_list_item, parent, false)
        return AlbumViewHolder(layout)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, model: AlbumModel) {
        ImageLoader
            .with(holder.itemView.context)
            .load(model.albumInfo.cover)
            .placeholder(drawable.m2)
            .into(holder.imgCover)
        holder.albumMsg.text = model.albumInfo.name
        // A null count writes "0" so that a recycled row never keeps the count of the album it
        // showed before.
        if (null != model.albumInfo.count) {
            holder.photoCount.text = model.albumInfo.count.toString()

        } else {
            holder.photoCount.text = "0"
        }
        // The listener is replaced on every bind, so a recycled row reports the model it currently
        // holds.
        holder.itemView.setOnClickListener{onAlbumClick(model,it)}
    }
    class AlbumModel(var albumInfo: FamilyAlbumInfo)
    class AlbumViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        val  imgCover: ImageView by bindView(R.id.j2)
        val albumMsg: TextView by bindView(R.id.e)
        val photoCount: TextView by bindView(R.id.Q4)
    }

    /**
     * Implemented by the owner of this delegate; it receives the album of the tapped row.
     */
    interface AlbumClickListener{
        fun onAlbumSelected(albumInfo: FamilyAlbumInfo)
    }
}
