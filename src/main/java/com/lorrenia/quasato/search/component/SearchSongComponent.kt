/*
 * Passes the listener, keyword, search type and search source up to SearchBaseSongBinder and
 * defines only how the BestSongViewHolder is created from the song row layout.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchSongModel
import com.lorrenia.quasato.search.viewholder.BestSongViewHolder

class SearchSongComponent(listener: SearchBaseSongBinder.SongListener, keyWord: String?, searchType: Int, searchSource: String) : SearchBaseSongBinder<BestSongViewHolder, SearchSongModel>(listener, keyWord, searchType, searchSource) {
  override fun createItemViewHolder(parent: ViewGroup): BestSongViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_song, parent, false)
    return BestSongViewHolder(view)
  }
}
