package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchArtist

/**
 * Adds nothing to its base; the subclass type alone marks a best result.
 */
class SearchBestArtistModel(value: SearchArtist) : SearchBaseArtistModel(value)
