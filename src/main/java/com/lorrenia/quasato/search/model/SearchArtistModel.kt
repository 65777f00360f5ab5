package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchArtist

/**
 * Adds nothing to its base; the type alone separates it from the best variant.
 */
class SearchArtistModel(value: SearchArtist) : SearchBaseArtistModel(value)
