/*
 * Holds a nullable list of key and text string pairs, each field tagged by c_2.
 */
package com.lorrenia.baserecord.model

import he.c_2

data class ButtonTrans (
    @c_2("list")
    var list: List<Trans>?,
){
    data class Trans (
        @c_2("key")
        var key: String,
        @c_2("text")
        var text: String
    )
}
