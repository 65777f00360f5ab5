package com.lorrenia.quasato.trend.base

/**
 * What a stagger feed's extra params say about the page showing it. The search pages put their
 * keyword and tab in them (SearchMomentFragment), so a keyword marks a search's results, and the
 * tab says whether the search is for songs or for users.
 */
object TrendFeatureFlags {
    private const val KEY_SEARCH_KEYWORD = "KEY_SEARCH_KEYWORD"
    private const val KEY_SEARCH_TAB = "KEY_SEARCH_TAB"

    private fun searchTab(extraParams: Map<String, *>?): String? = extraParams?.get(KEY_SEARCH_TAB) as? String

    /** A search's results: the cards log their clicks as the search's and open no profile from the avatar. */
    @JvmStatic
    fun isSimpleMode(extraParams: Map<String, *>?): Boolean = extraParams?.get(KEY_SEARCH_KEYWORD) != null

    /** The keyword of the search whose results these are; null outside a search. */
    @JvmStatic
    fun getSearchKeyword(extraParams: Map<String, *>?): String? = extraParams?.get(KEY_SEARCH_KEYWORD) as? String

    /** The song search's results. */
    @JvmStatic
    fun isCompactMode(extraParams: Map<String, *>?): Boolean = isSimpleMode(extraParams) && searchTab(extraParams) == "song"

    /** The user search's results. */
    @JvmStatic
    fun isGridMode(extraParams: Map<String, *>?): Boolean = isSimpleMode(extraParams) && searchTab(extraParams) == "user"

    /** The music cards' names for the same: a search's results, the song search, the user search. */
    @JvmStatic
    fun isNewStyleEnabled(extraParams: Map<String, *>?): Boolean = isSimpleMode(extraParams)

    @JvmStatic
    fun isAvatarEnabled(extraParams: Map<String, *>?): Boolean = isCompactMode(extraParams)

    @JvmStatic
    fun isShareEnabled(extraParams: Map<String, *>?): Boolean = isGridMode(extraParams)
}
