/*
 * Creates three component adapters in its initializer and passes each to B; the two popular-singer
 * adapters forward a clicked Artist to the optional ArtistListener. The listener is read on every
 * click, so setting or clearing it later takes effect without rebuilding.
 */
package com.lorrenia.quasato.sing.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.sing.component.PopularSingerAdapter
import com.lorrenia.quasato.sing.component.SingerLetterAdapter
import com.lorrenia.quasato.sing.component.PopularSingerListAdapter

class ArtistComponentAdapter : LegoAdapter() {

    /**
     * While null, the safe calls below drop every singer click.
     */
    private var listener: ArtistListener? = null

    init {
        B(PopularSingerAdapter(object : PopularSingerAdapter.OnSingerClickListener {
            override fun onSingerClick(artist: Artist) {
                listener?.onArtistSelected(artist)
            }
        }))

        B(PopularSingerListAdapter(object : PopularSingerAdapter.OnSingerClickListener {
            override fun onSingerClick(artist: Artist) {
                listener?.onArtistSelected(artist)
            }

        }))

        B(SingerLetterAdapter())
    }

    fun getListener(): ArtistListener? {
        return listener
    }

    fun setListener(listener: ArtistListener?) {
        this.listener = listener
    }

    interface ArtistListener {
        fun onArtistSelected(artist: Artist)
    }
}
