/*
 * Binds one artist cell, loading the avatar with Glide and showing the name, with taps forwarded
 * to an optional SingerClickListener. PopularSingerListComponent creates it with its own listener
 * and feeds it models whose id is the artist's position in the list.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.starmakerapp.R

class PopularSingerComponent(
        var listener: SingerClickListener? = null
) : LegoComponent<PopularSingerComponent.ViewHolder, PopularSingerComponent.Model>() {

    data class Model(
            @JvmField var id: Int, // 序号
            @JvmField var artist: Artist
    )

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.pf)
        val nameView: TextView = view.findViewById(R.id.xI)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.Pa, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        val context = viewHolder.itemView.context
        val requestManager = if (context != null && context.isContextAlive()) Glide.with(context) else null
        // With a null or dead context the chain is null and nothing loads; otherwise the same
        // placeholder drawable is used while loading and on error, and dontAnimate drops the
        // transition.
        requestManager?.load(model.artist.profileImage)?.dontAnimate()?.let { requestBuilder ->
            val placeHolderDrawable = SharedViewR.drawable.H2
            requestBuilder.placeholder(placeHolderDrawable)?.error(placeHolderDrawable)
        }?.into(viewHolder.avatarView)

        viewHolder.nameView.text = model.artist.name
        viewHolder.itemView.setOnClickListener {
            // The listener is read at tap time, so with a null listener a tap does nothing.
            listener?.onArtistClick(model.artist)
        }
    }

    interface SingerClickListener {
        fun onArtistClick(artist: Artist)
    }
}
