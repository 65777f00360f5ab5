/*
 * Builds the sorted singers list from three row types handed to x in order: the hot singers row,
 * the letter header and the singer row. The hot row and the singer row each get their own click
 * callback, and both pass the tapped artist to the single listener set later, so a tap made before
 * setOnArtistClickListener, or after it is set to null, is dropped.
 */
package com.lorrenia.quasato.feature.sing.adapter

import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.feature.sing.component.PopularSingerComponent
import com.lorrenia.quasato.feature.sing.component.PopularSingerListComponent
import com.lorrenia.quasato.feature.sing.component.SingerComponent
import com.lorrenia.quasato.feature.sing.component.SingerLetterStickyComponent
import com.quavarex.lego.LegoAdapter

/** The sorted singers list: the hot singers row, the letter headers and the singer rows; a tapped singer goes to the listener. */
class SortSingersAdapter : LegoAdapter() {

    interface ArtistClickListener {
        fun onArtistClick(artist: Artist)
    }

    private var listener: ArtistClickListener? = null

    init {
        x(PopularSingerListComponent(object : PopularSingerComponent.SingerClickListener {
            override fun onArtistClick(artist: Artist) {
                listener?.onArtistClick(artist)
            }
        }))
        x(SingerLetterStickyComponent())
        x(SingerComponent(object : SingerComponent.ArtistClickListener {
            override fun onArtistClick(artist: Artist) {
                listener?.onArtistClick(artist)
            }
        }))
    }

    fun setOnArtistClickListener(listener: ArtistClickListener?) {
        this.listener = listener
    }
}
