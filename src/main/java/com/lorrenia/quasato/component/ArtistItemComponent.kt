/*
 * Shows an artist row with an animated avatar and the artist name, and sends row taps to the
 * listener with the bound Artist. Views are resolved by id through bindView, and the click handler
 * is reattached on every bind.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R

class ArtistItemComponent(val onItemClickListener: OnArtistClickListener) : LegoComponent<ArtistItemComponent.ViewHolder, ArtistItemComponent.ArtistModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Inflated against the parent with attachToRoot false, so RecyclerView can attach the view
        // itself while the layout params still resolve.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.F1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: ArtistModel) {
        // Replaced on each bind, so the lambda always captures the artist of the model currently
        // shown.
        viewHolder.itemView.setOnClickListener { onItemClickListener.onArtistClick(model.artist) }
        viewHolder.artistImage.loadAnimatedAvatar(model.artist.profileImage)
        viewHolder.artistName.text = model.artist.name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Delegated lookups by view id, resolved from itemView when first used.
         */
        val artistImage: AvatarView by bindView(R.id.P)
        val artistName: TextView by bindView(R.id.Q)
    }

    data class ArtistModel(val artist: Artist) {
        /**
         * Replaces the generated data-class toString, giving the text "Model(artist=...)".
         */
        override fun toString(): String = "Model(artist=$artist)"
    }

    interface OnArtistClickListener {
        fun onArtistClick(artist: Artist)
    }
}
