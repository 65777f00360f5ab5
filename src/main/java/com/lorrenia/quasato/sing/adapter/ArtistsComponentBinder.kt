/*
 * Adapter delegate that creates artist card holders and binds an ArtistsComponentModel to them,
 * pairing a card key with the artist data.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.sing.bean.HomeArtistBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard

class ArtistsComponentBinder(private val pageName: String?, private val sourceName: String?) : ViewHolderDelegate<ArtistCardHolder, ArtistsComponentBinder.ArtistsComponentModel>() {

    override fun onBindViewHolder2(holder: ArtistCardHolder, model: ArtistsComponentModel) {
        // The key is set before bind, so it is already on the holder when bind runs.
        holder.cardKey = model.key
        holder.bind(model.model)
    }

    override fun createViewHolder(parent: ViewGroup): ArtistCardHolder {
        // attachToRoot is false because parent only supplies layout params, and pageName and
        // sourceName pass through even when null.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_artist, parent, false)
        return ArtistCardHolder(view, pageName, sourceName)
    }

    data class ArtistsComponentModel(val key: HomeSingCard.SingCardKey, val model: HomeArtistBean)
}
