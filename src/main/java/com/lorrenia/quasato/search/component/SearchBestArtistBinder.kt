/*
 * Supplies the best-match artist layout to the shared artist logic in SearchBaseArtistBinder.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchBestArtistModel
import com.lorrenia.quasato.search.viewholder.SearchArtistViewHolder

/**
 * @see SearchArtistViewHolder
 */
class SearchBestArtistBinder(listener: SearchBaseArtistBinder.ArtistListener?, keyWord: String?) :
    SearchBaseArtistBinder<SearchArtistViewHolder, SearchBestArtistModel>(listener, keyWord) {

    /**
     * It uses the same SearchArtistViewHolder as SearchArtistBinder, with only a different layout.
     */
    override fun createItemViewHolder(parent: ViewGroup): SearchArtistViewHolder {
        return SearchArtistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_artist_best, parent, false))
    }

}
