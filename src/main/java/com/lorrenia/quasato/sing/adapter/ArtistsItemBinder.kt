/*
 * Adapter delegate for single artist items: it inflates the item layout, wraps it in
 * ArtistCardHolder.ArtistItemHolder and forwards the ArtistBean to bind.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.sing.bean.ArtistBean

class ArtistsItemBinder(private val pageName: String?, private val sourceName: String?) : ViewHolderDelegate<ArtistCardHolder.ArtistItemHolder, ArtistsItemBinder.ArtistsItemComponentModel>() {
    override fun onBindViewHolder2(holder: ArtistCardHolder.ArtistItemHolder, model: ArtistsItemComponentModel) {
        holder.bind(model.model)
    }

    override fun createViewHolder(parent: ViewGroup): ArtistCardHolder.ArtistItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_artist_item, parent, false)
        // Unlike ArtistsComponentBinder, null page and source names become empty strings here.
        return ArtistCardHolder.ArtistItemHolder(view, pageName.orEmpty(), sourceName.orEmpty())
    }

    /**
     * It carries no card key, so binding only forwards the bean.
     */
    data class ArtistsItemComponentModel(val model: ArtistBean)
}
