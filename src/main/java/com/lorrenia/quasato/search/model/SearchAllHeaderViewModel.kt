/*
 * Holds the data for one search-results section header: a section type code, a display title, an
 * optional action string and an optional source tag that defaults to null.
 */
package com.lorrenia.quasato.search.model

class SearchAllHeaderViewModel(
    val type: Int,
    val title: CharSequence,
    val action: String?,
    val fromSource: String? = null
) {

    /**
     * Header codes run 1 to 9 and differ from SearchFooterViewModel's codes, so they cannot be
     * swapped.
     */
    companion object {
        const val HEAD_TYPE_SONG = 1
        const val HEAD_TYPE_USER = 2
        const val HEAD_TYPE_TOPIC = 3
        const val HEAD_TYPE_ARTIST = 4
        const val HEAD_TYPE_POST = 5
        const val HEAD_TYPE_TAGS = 6
        const val HEAD_TYPE_PODCAST = 7
        const val HEAD_TYPE_ROOM = 8
        const val HEAD_TYPE_COMMUNITY = 9

    }
}
