/*
 * Six cell kinds, each tagged with its index as a string, from 0 to 5.
 */
package com.lorrenia.quasato.shared.models.bean

import he.c_2

enum class CellType {
    @c_2("0")
    POST,

    @c_2("1")
    COLLAB,

    @c_2("2")
    SHARED,

    @c_2("3")
    FAVORITE,

    @c_2("4")
    SONG,

    @c_2("5")
    PHOTOS
}
