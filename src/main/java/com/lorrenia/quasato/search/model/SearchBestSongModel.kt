package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchSong

/**
 * Adds nothing to its base; the subclass type alone marks a best result.
 */
class SearchBestSongModel(value: SearchSong) : SearchBaseSongModel(value)
