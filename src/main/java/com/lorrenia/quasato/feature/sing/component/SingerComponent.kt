/*
 * Shows an artist row with avatar, name and an artist badge, and forwards row taps with the bound
 * Artist to an optional listener.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.starmakerapp.R

class SingerComponent(var listener: ArtistClickListener? = null) :
    LegoComponent<SingerComponent.ViewHolder, SingerComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.Na, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        val context = viewHolder.itemView.context
        // When the context is not alive no request is made, so the avatar keeps whatever a
        // recycled holder last showed.
        val glide: RequestManager? = if (context?.isContextAlive == true) Glide.with(context) else null
        glide?.load(model.artist.profileImage)
            ?.dontAnimate()
            ?.placeholder(SharedViewR.drawable.H2)
            ?.error(SharedViewR.drawable.H2)
            ?.into(viewHolder.avatar)

        viewHolder.name.text = model.artist.name
        // Setting isVisible to false makes the badge GONE, so it frees its space for non-artists.
        viewHolder.artistTag.isVisible = model.artist.isArtist
        viewHolder.itemView.setOnClickListener {
            // The listener is read at tap time, so a listener assigned after binding still
            // receives clicks.
            listener?.onArtistClick(model.artist)
        }
    }

    interface ArtistClickListener {
        fun onArtistClick(artist: Artist)
    }

    /**
     * As an inner class, each holder keeps a reference to the component that created it.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.pf)
        val name: TextView = view.findViewById(R.id.xI)
        val artistTag: TextView = view.findViewById(R.id.hM)
    }

    data class Model(@JvmField var artist: Artist)

}
