/*
 * Tags a search-section footer with a type code and carries nothing else.
 */
package com.lorrenia.quasato.search.model

class SearchFooterViewModel(val type: Int) {
    companion object {

        /**
         * TOP_SPACE and BEST take codes 5 and 6, so TAGS is 7 here but 6 in the header codes.
         */
        const val HEAD_TYPE_SONG = 1
        const val HEAD_TYPE_USER = 2
        const val HEAD_TYPE_TOPIC = 3
        const val HEAD_TYPE_ARTIST = 4
        const val HEAD_TYPE_TOP_SPACE = 5
        const val HEAD_TYPE_BEST = 6
        const val HEAD_TYPE_TAGS = 7
        const val HEAD_TYPE_PODCAST = 8
        const val HEAD_TYPE_ROOM = 9
        const val HEAD_TYPE_COMMUNITY = 10
    }
}
