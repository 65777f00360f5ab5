package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchSong

/**
 * Adds nothing to its base; the type alone separates it from the best variant.
 */
class SearchSongModel(value: SearchSong) : SearchBaseSongModel(value)
