/*
 * Holds a rules title and a list of items, each with its own title and lines of text.
 */
package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep

import he.c_2

@Keep
class CollabGiftRules {
    @c_2("title")
    var title: String? = null

    @c_2("desc_list")
    var desList: List<DesItem>? = null

    @Keep
    class DesItem {
        @c_2("title")
        var title: String? = null

        @c_2("text")
        var texts: List<String>? = null
    }
}
