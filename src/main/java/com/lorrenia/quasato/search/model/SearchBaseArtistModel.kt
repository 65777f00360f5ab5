package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchArtist

/**
 * Common base so best and regular singer results share one bean.
 */
abstract class SearchBaseArtistModel(val value: SearchArtist)
