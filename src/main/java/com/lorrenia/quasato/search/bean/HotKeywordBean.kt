package com.lorrenia.quasato.search.bean

/** One hot search word: shared.models.search.HotKeywordBean under the name the search pages import. */
typealias HotKeywordBean = com.lorrenia.quasato.shared.models.search.HotKeywordBean
