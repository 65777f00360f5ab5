/*
 * Adapts a song to a list row: getViewHolder inflates the row binding and builds a holder that
 * carries the page name and source, and onBindData hands the model's song to that holder.
 */
package com.lorrenia.quasato.feature.sing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.newsing.adapter.HomeArtistNewSongAdapter.HomeArtistNewSongViewHolder
import databinding.ItemHomeArtistNewSongBinding

class HomeArtistNewSongComponent(
    private val pageName: String?,
    private val pageSource: String?
) : LegoComponent<HomeArtistNewSongViewHolder, HomeArtistNewSongComponent.NewSongModel>() {

    override fun getViewHolder(parent: ViewGroup): HomeArtistNewSongViewHolder {
        // attachToRoot is false, so the list, not the inflater, adds the row to the parent.
        val binding = ItemHomeArtistNewSongBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeArtistNewSongViewHolder(binding, pageName, pageSource)
    }

    override fun onBindData(holder: HomeArtistNewSongViewHolder, model: NewSongModel) {
        holder.bind(model.song)
    }

    data class NewSongModel(val song: SongBean) {
        /**
         * Reports the model as NewSongComponentModel rather than under its class name.
         */
        override fun toString(): String = "NewSongComponentModel(song=$song)"
    }
}
