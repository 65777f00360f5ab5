/*
 * Binds a single artist into an avatar-and-name cell and reports taps to an optional
 * OnSingerClickListener. onBindViewHolder loads the avatar, sets the name and installs a click
 * handler that forwards the bound model's Artist through onSingerClicked.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.Artist
import image.ImageLoader

class PopularSingerAdapter(private var listener: OnSingerClickListener?) : ViewHolderDelegate<PopularSingerAdapter.SingerViewHolder, PopularSingerAdapter.Model>() {
    override fun createViewHolder(viewGroup: ViewGroup): SingerViewHolder {
        return SingerViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_singers_popular, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: SingerViewHolder, model: Model) {
        // The same singer_place_holder drawable is shown both while loading and on failure, and
        // dontAnimate is applied to the load.
        ImageLoader.b(viewHolder.itemView.context).load(model.artist.profileImage).dontAnimate().placeholder(R.drawable.singer_place_holder).error(R.drawable.singer_place_holder).into(viewHolder.avatarView)
        viewHolder.nameView.text = model.artist.name
        // The handler is replaced on every bind, so a recycled view reports the artist it
        // currently shows.
        viewHolder.itemView.setOnClickListener {
            onSingerClicked(model, it)
        }
    }

    private fun onSingerClicked(model: Model, view: View) {
        // With a null listener a tap does nothing; the view argument is not used.
        listener?.onSingerClick(model.artist)
    }

    /**
     * id holds the artist's index in the list built by PopularSingerListAdapter; nothing in this
     * class reads it.
     */
    data class Model(var id: Int, var artist: Artist)

    inner class SingerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.iv_avatar)
        val nameView: TextView = view.findViewById(R.id.tv_name)
    }

    interface OnSingerClickListener {
        fun onSingerClick(artist: Artist)
    }
}
