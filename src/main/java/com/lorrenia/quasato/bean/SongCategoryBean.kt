/*
 * A single song category with an id, a name and a cover image.
 */
package com.lorrenia.quasato.bean

import he.c_2

class SongCategoryBean {

    @c_2("id")
    var id: Int = 0

    @c_2("name")
    var name: String? = null

    @c_2("cover_img")
    var cover: String? = null
}
