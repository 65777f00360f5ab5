/*
 * Supplies the artist-result layout to the shared artist binding, click and exposure logic in
 * SearchBaseArtistBinder.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchArtistModel
import com.lorrenia.quasato.search.viewholder.SearchArtistViewHolder

/**
 * @see SearchArtistViewHolder
 */
class SearchArtistBinder(listener: SearchBaseArtistBinder.ArtistListener?, keyWord: String?) :
    SearchBaseArtistBinder<SearchArtistViewHolder, SearchArtistModel>(listener, keyWord) {


    /**
     * Only the inflated layout differs from SearchBestArtistBinder.
     */
    override fun createItemViewHolder(parent: ViewGroup): SearchArtistViewHolder {
        return SearchArtistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_aritst, parent, false))
    }
}
