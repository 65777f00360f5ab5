/*
 * Pairs an icon with a count; num defaults to 0 but may be null.
 */
package com.lorrenia.quasato.message.bean

import he.c_2

data class MessageAwardBean(
    @JvmField
    @c_2("icon")
    var icon: String?,
    @JvmField
    @c_2("num")
    var num: Int? = 0) {

}
