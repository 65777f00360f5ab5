package com.lorrenia.chatlib.create

/** A paged list as it is loaded: the items so far, the next page to ask for, and whether more follow. */
class ListPageResult<T>(val list: MutableList<T>, var page: Int, var hasMore: Boolean)
