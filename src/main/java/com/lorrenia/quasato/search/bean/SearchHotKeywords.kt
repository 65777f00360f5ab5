package com.lorrenia.quasato.search.bean

/** The hot search words (shared.models.search.SearchHotKeywords) under the package these importers name. */
typealias SearchHotKeywords = com.lorrenia.quasato.shared.models.search.SearchHotKeywords
