/*
 * Song search component that inflates the item_search_best_song row layout. Clicks, tags,
 * visibility reporting and live ordering come from SearchBaseSongComponent. The searchAll flag is
 * stored on the instance and is not read in this class.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.search.model.SearchBestSongModel
import com.lorrenia.quasato.search.viewholder.SearchSongViewHolder
import com.lorrenia.starmakerapp.R

/**
 * 歌曲
 */
class SearchBestSongComponent(listener: SongListener, keyWord: String?, searchType: Int, val searchAll: Boolean = false, searchSource: String) : SearchBaseSongComponent<SearchSongViewHolder, SearchBestSongModel>(listener, keyWord, searchType, searchSource) {

    override fun createViewHolder(parent: ViewGroup): SearchSongViewHolder {
        val context = parent.context
        // Inflates from this file's imported R rather than the general module R used by the other
        // components.
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_best_song, parent, false)
        return SearchSongViewHolder(view)
    }
}
