/*
 * Binds an Artist to a list row: createViewHolder inflates the row layout, and onBindViewHolder2
 * shows the artist's avatar and name and forwards taps to the OnArtistClickListener given at
 * construction.
 */
package app.di

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ArtistAdapter(private val onItemClickListener: OnArtistClickListener) : ViewHolderDelegate<ArtistAdapter.ArtistViewHolder2, ArtistAdapter.Model>() {

    override fun onBindViewHolder2(viewHolder: ArtistViewHolder2, model: Model) {

        // The listener is set again on each bind and captures this model, so a recycled row
        // reports the artist it shows now.
        viewHolder.itemView.setOnClickListener { onItemClickListener.onArtistClick(model.artist) }
        viewHolder.artistImage.loadAvatar(model.artist.profileImage)
        viewHolder.artistName.text = model.artist.name
    }

    override fun createViewHolder(viewGroup: ViewGroup): ArtistViewHolder2 {
      val view = LayoutInflater.from(viewGroup.context)
          .inflate(R.layout.artist_item_layout, viewGroup, false)
        return ArtistViewHolder2(view)
    }

    data class Model(val artist: Artist)


    class ArtistViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up through bindView by id from the row layout inflated in
         * createViewHolder.
         */
        val artistImage: AvatarView  by bindView(R.id.artist_image)
        val artistName: TextView  by bindView(R.id.artist_name)
    }

    interface OnArtistClickListener  {
        fun onArtistClick(artist: Artist)
    }
}
