package com.lorrenia.quasato.search.bean

/** The hot search words: shared.models.search.SearchHotKeywords under the name the search pages import. */
typealias SearchHotKeywords = com.lorrenia.quasato.shared.models.search.SearchHotKeywords
