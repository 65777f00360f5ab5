package com.lorrenia.quasato.search.bean

/** The "no more results" row of a search tab; [isShowDivider] is set when a feedback row is last (the row's divider then hides). */
class SearchNoContent(val isShowDivider: Boolean)
