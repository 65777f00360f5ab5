package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchSong

/**
 * Common base so best and regular song results share one bean.
 */
abstract class SearchBaseSongModel(val value: SearchSong)
