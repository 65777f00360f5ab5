package com.lorrenia.quasato.search.model

/** The title row above a search's best match ("Best match", or the tips the answer gives). */
class SearchBestHeaderViewModel(val title: CharSequence?)
