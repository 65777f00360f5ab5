package com.lorrenia.quasato.bean.local

/**
 * One row of the instant-search suggestions: the suggested text, its kind (1 artist, 2 song,
 * 3 user, 4 tag, 5 topic, 6 tagx) and the server's recommendation info for the search log.
 */
class SearchSuggestBean(val name: String, val type: Int, val rInfo: String?)
